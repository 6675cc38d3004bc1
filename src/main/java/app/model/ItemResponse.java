/*
 * Wraps a single MarkEntry response: a numeric status_code, a status string, and the payload under
 * "msg" as one object.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemResponse {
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
    private MarkEntry data = null;

    // ----- Getters -----
    public MarkEntry getData() { return data; }
    public Integer getStatusCode() { return statusCode; }
}
