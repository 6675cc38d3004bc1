/*
 * Holds a subject name, a chapter name, a creation time string and three groups of content: a
 * single string under oneThing, a list of Content under twoThings and a list of ContentInfo under
 * threeThings.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectInfo {

    @Expose
    @SerializedName("subjectName")
    private String subjectName;

    @Expose
    @SerializedName("chapterName")
    private String chapterName;

    @Expose
    @SerializedName("created_At")
    private String createdAt;

    @Expose
    @SerializedName("oneThing")
    private String oneThing;

    /**
     * Both lists start null and stay null when their keys are missing.
     */
    @Expose
    @SerializedName("threeThings")
    private List<ContentInfo> threeThings = null;

    @Expose
    @SerializedName("twoThings")
    private List<Content> twoThings = null;

    public String getChapterName() {
        return chapterName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getOneThing() {
        return oneThing;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public List<ContentInfo> getThreeThings() {
        return threeThings;
    }

    public List<Content> getTwoThings() {
        return twoThings;
    }

}
