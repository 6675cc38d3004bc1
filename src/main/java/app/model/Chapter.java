/*
 * Represents a chapter entry holding a name, several integer ids and a list of content items under
 * details, all set by Gson from JSON.
 */
package app.model;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chapter {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("chapter_id")
    private Integer chapterId;

    @Expose
    @SerializedName("concept_order")
    private Integer conceptOrder;

    /**
     * Stays null when details is missing, so callers check it before looping.
     */
    @Expose
    @SerializedName("details")
    private List<ContentItem> details = null;

    public List<ContentItem> getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }


}
