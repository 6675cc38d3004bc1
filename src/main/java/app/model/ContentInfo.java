/*
 * Wraps a single content string that Gson reads from the content key; it is null if that key is
 * absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentInfo {

    @Expose
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
