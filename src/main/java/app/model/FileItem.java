/*
 * Gson binding for one file entry: fileid, filetype, filename and order, each read as a boxed or
 * string value and returned unchanged by its getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileItem {

    @Expose
    @SerializedName("fileid")
    private Integer fileId;
    @Expose
    @SerializedName("filetype")
    private String fileType;
    @Expose
    @SerializedName("filename")
    private String fileName;
    /**
     * The JSON key order maps to this field; because it is boxed, an absent key gives null.
     */
    @Expose
    @SerializedName("order")
    private Integer order;

    public Integer getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public Integer getOrder() {
        return order;
    }

}
