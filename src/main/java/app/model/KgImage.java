/*
 * Holds one image string and its tag, read from "kgimg" and "kgimgtag"; DailyLog keeps a list of
 * these under "dlmimg".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KgImage {
    // ----- Image Data -----
    @Expose
    @SerializedName("kgimg")
    private String kgImg;

    @Expose
    @SerializedName("kgimgtag")
    private String kgImgTag;

    // ----- Getters -----
    public String getKgImg() { return kgImg; }
    public String getKgImgTag() { return kgImgTag; }
}
