/*
 * Gson binding for an envelope with status_code, status and a single AttendanceRecord under msg,
 * which stays null when the payload has no msg object.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceResponse {

    @Expose
    @SerializedName("status_code")
    private Integer statusCode;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private AttendanceRecord msg = null;

    public Integer getStatusCode() {
        return statusCode;
    }

    public AttendanceRecord getMsg() {
        return msg;
    }
}
