/*
 * Bundles an attached file's type string, tag string and content, the content being parsed by Gson
 * as a nested BinaryFile object from the fileContent key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileAttachment2 {

    @Expose
    @SerializedName("fileType")
    private String fileType;

    @Expose
    @SerializedName("fileContent")
    private BinaryFile fileContent;

    @Expose
    @SerializedName("fileTag")
    private String fileTag;

    public BinaryFile getFileContent() {
        return fileContent;
    }

    public String getFileTag() {
        return fileTag;
    }

    public String getFileType() {
        return fileType;
    }


}
