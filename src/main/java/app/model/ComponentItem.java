/*
 * Describes one component of a chapter as read from JSON: a name, an isConcept flag, an order
 * number, an id and nested ChapterComponents lists.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComponentItem {
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * isConcept arrives as a number, not a boolean, so it is held as an Integer and may be null.
     */
    @Expose
    @SerializedName("isConcept")
    private Integer isConcept;
    /**
     * The order value is returned as read, and this class does no sorting by it.
     */
    @Expose
    @SerializedName("order")
    private Integer order;
    @Expose
    @SerializedName("component_details")
    private List<ChapterComponents> componentDetails = null;
    @Expose
    @SerializedName("id")
    private Integer id;

    public List<ChapterComponents> getComponentDetails() {
        return componentDetails;
    }

    public Integer getIsConcept() {
        return isConcept;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }
}
