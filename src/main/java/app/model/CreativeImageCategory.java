/*
 * Describes one category of creative images with its name, description and creation time, plus the
 * image list Gson decodes from imglist.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreativeImageCategory {

    @Expose
    @SerializedName("categoryname")
    private String categoryName;
    @Expose
    @SerializedName("descriptiontext")
    private String descriptionText;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Null, not empty, when imglist is absent; getImages returns this same list.
     */
    @Expose
    @SerializedName("imglist")
    private List<ImageFile> images = null;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public List<ImageFile> getImages() {
        return images;
    }

}
