/*
 * Holds a titled, timestamped set of images read by Gson, with the images stored as FileContent
 * entries under the imagelist key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageGallery {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * Null when imagelist is missing, and created_at stays an unparsed string.
     */
    @Expose
    @SerializedName("imagelist")
    private List<FileContent> imageList = null;

    public String getCreatedAt() {
        return createdAt;
    }

    public List<FileContent> getImageList() {
        return imageList;
    }

    public String getTitle() {
        return title;
    }
}
