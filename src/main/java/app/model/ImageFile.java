/*
 * Holds an image item with the same four JSON keys as FileContent (filecontent, filetype,
 * imagetag, imgorder); here the file type is stored but has no getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageFile {
    // ----- File Information -----
    @Expose
    @SerializedName("filecontent")
    private String fileContent;

    @Expose
    @SerializedName("filetype")
    private String fileType;

    @Expose
    @SerializedName("imagetag")
    private String imageTag;

    @Expose
    @SerializedName("imgorder")
    private Integer imageOrder;

    // ----- Getters -----
    public String getFileContent() { return fileContent; }
    public String getImageTag() { return imageTag; }
    public Integer getImageOrder() { return imageOrder; }
}
