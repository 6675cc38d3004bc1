/*
 * Pairs a file type string with a BinaryFile under the camel-case key "fileContent"; only the
 * content has a getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileEntry {
    @Expose
    @SerializedName("fileType")
    private String fileType;

    @Expose
    @SerializedName("fileContent")
    private BinaryFile fileContent;

    // ----- Getters -----
    public BinaryFile getFileContent() { return fileContent; }
}
