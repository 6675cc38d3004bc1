/*
 * Maps a subject from JSON with its id, name, icon string and a list of ChapterDetail entries read
 * from chapter_details.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectChapters {

    @Expose
    @SerializedName("subject_icon")
    private String subjectIcon;

    /**
     * A boxed Integer that stays null when subject_id is absent.
     */
    @Expose
    @SerializedName("subject_id")
    private Integer subjectId;

    /**
     * Null rather than an empty list when chapter_details is missing, so check for null before
     * looping.
     */
    @Expose
    @SerializedName("chapter_details")
    private List<ChapterDetail> chapterDetails = null;

    @Expose
    @SerializedName("subject_name")
    private String subjectName;

    public List<ChapterDetail> getChapterDetails() {
        return chapterDetails;
    }

    public String getSubjectIcon() {
        return subjectIcon;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
