/*
 * Holds one file item: its content and type as strings, a tag, and an Integer order value read
 * from "imgorder".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileContent {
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

    /**
     * Boxed, so items without "imgorder" carry null, and sorting by it needs a null-aware
     * comparator.
     */
    @Expose
    @SerializedName("imgorder")
    private Integer imageOrder;

    // ----- Getters -----
    public String getFileContent() { return fileContent; }
    public String getFileType() { return fileType; }
    public String getImageTag() { return imageTag; }
    public Integer getImageOrder() { return imageOrder; }
}
