/*
 * Pairs a file type with its content, both kept as strings taken directly from the fileType and
 * fileContent keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileEntry2 {
    @Expose
    @SerializedName("fileType")
    private String fileType;

    /**
     * Holds the content as text, whereas FileWrapper maps the same key to a BinaryFile object.
     */
    @Expose
    @SerializedName("fileContent")
    private String fileContent;

    public String getFileContent() {
        return fileContent;
    }

    public String getFileType() {
        return fileType;
    }
}
