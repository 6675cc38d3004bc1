/*
 * Holds one component detail as Gson reads it from the reply. Each key is mapped through its
 * @SerializedName, and @Expose marks the field for Gson setups that require that annotation.
 * Nothing here sets values, so each getter returns what was parsed, or null when the key was
 * absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One detail of a chapter component: a titled link and its type ("link", "html", "pdf", ...).
 */
public class ComponentLink {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("order")
    private Integer order;

    @Expose
    @SerializedName("link_type")
    private Integer linkType;

    @Expose
    @SerializedName("resource_url")
    private String resourceUrl;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public Integer getOrder() {
        return order;
    }

    public Integer getLinkType() {
        return linkType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
