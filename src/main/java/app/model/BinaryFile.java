/*
 * Holds a typed block of bytes that Gson fills from the type and data keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BinaryFile {
    @Expose
    @SerializedName("type")
    private String type;


    /**
     * Gson reads a byte[] from a JSON array of numbers, one number per byte.
     */
    @Expose
    @SerializedName("data")
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
