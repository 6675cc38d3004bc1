package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chapter of a subject's "chapterList": its id and name.
 */
public class ChapterDetail {

    @Expose
    @SerializedName("chapter_id")
    private Integer chapterId;

    @Expose
    @SerializedName("chapter_name")
    private String chapterName;

    public Integer getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }
}
