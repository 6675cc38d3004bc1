/*
 * Wraps a response whose "msg" key holds one MarkRecord2 object, plus status_code and status; the
 * getters expose the object and the numeric code.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectResponse {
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
    private MarkRecord2 message = null;

    // ----- Getters -----
    public MarkRecord2 getMessage() { return message; }
    public Integer getStatusCode() { return statusCode; }
}
