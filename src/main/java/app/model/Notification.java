/*
 * Holds a notification's title, message, datetime and url as strings, each private and filled by
 * Gson through reflection, matched by its SerializedName key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("datetime")
    private String datetime;

    @Expose
    @SerializedName("url")
    private String url;
}
