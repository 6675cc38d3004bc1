/*
 * Wraps a response whose "msg" key carries a list of MarkEntry objects, along with status_code and
 * status; only the list and the numeric code have getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse {
    // ----- Response Status -----
    @Expose
    @SerializedName("status_code")
    private Integer statusCode;

    @Expose
    @SerializedName("status")
    private String status;

    // ----- Response Data -----
    @Expose
    @SerializedName("msg")
    private List<MarkEntry> messages = null;

    // ----- Getters -----
    public List<MarkEntry> getMessages() { return messages; }
    public Integer getStatusCode() { return statusCode; }
}
