/*
 * Describes one piece of learning content within a chapter: title, description, link, display
 * name, type codes and optional video data, all filled by Gson. The text field content_type and
 * the integer field type are parsed independently, so the class keeps both and leaves the choice
 * between them to callers.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentItem {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("content_type")
    private String contentType;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("yt_shortcode")
    private String ytShortcode;

    @Expose
    @SerializedName("title_order")
    private Integer titleOrder;

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("display_name")
    private String displayName;

    @Expose
    @SerializedName("type")
    private Integer type;

    /**
     * vdodata is a nested object parsed into VideoPlayback; it is null when the key is missing or
     * holds JSON null.
     */
    @Expose
    @SerializedName("vdodata")
    private VideoPlayback videoData;

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public VideoPlayback getVideoData() {
        return videoData;
    }

    public String getYtShortcode() {
        return ytShortcode;
    }
}
