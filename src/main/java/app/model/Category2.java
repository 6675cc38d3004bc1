/*
 * Maps a category record from JSON with id, categoryname and yearid; each getter returns null if
 * its key was absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category2 {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("categoryname")
    private String categoryName;

    @Expose
    @SerializedName("yearid")
    private Integer yearId;

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getId() {
        return id;
    }

}
