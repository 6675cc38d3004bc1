/*
 * Has the same shape as ImageGallery with subject and chapter names added: a titled, timestamped
 * FileContent image list filed under a subject and a chapter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageTopic {

    /**
     * The keys here are lowercase subjectname and chaptername, unlike the camelCase keys in
     * ConceptNote, so a payload written for one class does not fill the other's name fields.
     */
    @Expose
    @SerializedName("subjectname")
    private String subjectName;

    @Expose
    @SerializedName("chaptername")
    private String chapterName;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * Stays null if imagelist is absent.
     */
    @Expose
    @SerializedName("imagelist")
    private List<FileContent> imageList = null;

    public String getChapterName() {
        return chapterName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<FileContent> getImageList() {
        return imageList;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTitle() {
        return title;
    }
}
