/*
 * Maps a chapter's JSON record: its name, its numeric id, and a list of ComponentItem entries,
 * each of which holds ChapterComponents.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterInfo {

    @Expose
    @SerializedName("chapter_name")
    private String chapterName;

    @Expose
    @SerializedName("chapter_id")
    private Integer chapterId;

    /**
     * Keeps the JSON order, and is null rather than empty when the components key is missing.
     */
    @Expose
    @SerializedName("components")
    private List<ComponentItem> components = null;

    public Integer getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public List<ComponentItem> getComponents() {
        return components;
    }
}
