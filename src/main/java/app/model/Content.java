/*
 * Holds a single string from the JSON key content, returned unchanged by getContent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content {

    @Expose
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }


}
