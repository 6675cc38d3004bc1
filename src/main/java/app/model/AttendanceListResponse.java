/*
 * Gson binding for an envelope whose msg key holds a list of MarkRecord2 entries alongside
 * status_code and status; only msg and statusCode have getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceListResponse {

    @Expose
    @SerializedName("status_code")
    private Integer statusCode;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private List<MarkRecord2> msg = null;

    public List<MarkRecord2> getMsg() {
        return msg;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

}
