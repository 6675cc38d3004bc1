/*
 * Wraps a single BinaryFile decoded from the buffer key; getBuffer returns null when that key is
 * absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileAttachment {

    @Expose
    @SerializedName("buffer")
    private BinaryFile buffer;

    public BinaryFile getBuffer() {
        return buffer;
    }

}
