/*
 * Holds two strings, img and type, parsed from JSON and returned unchanged by its getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaItem {

    @Expose
    @SerializedName("img")
    private String img;

    @Expose
    @SerializedName("type")
    private String type;

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }
}
