/*
 * Describes one subject in a grade: its icon, id, name, order type and chapter list, as decoded by
 * Gson from snake_case keys and a camel-case chapterList key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectDetail {

    @Expose
    @SerializedName("subject_icon")
    private String subjectIcon;
    @Expose
    @SerializedName("subject_id")
    private Integer subjectId;
    @Expose
    @SerializedName("subject_name")
    private String subjectName;
    @Expose
    @SerializedName("order_type")
    private Integer orderType;
    /**
     * Null when chapterList is missing; getChapterList returns the decoded list itself.
     */
    @Expose
    @SerializedName("chapterList")
    private List<ChapterInfo> chapterList = null;

    public List<ChapterInfo> getChapterList() {
        return chapterList;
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
