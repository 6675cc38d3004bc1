/*
 * Uses the same fileType and fileContent keys as FileEntry2, but expects fileContent to be a
 * nested object, which Gson reads into a BinaryFile.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileWrapper {
    @Expose
    @SerializedName("fileType")
    private String fileType;

    @Expose
    @SerializedName("fileContent")
    private BinaryFile fileContent;

    public BinaryFile getFileContent() {
        return fileContent;
    }
}
