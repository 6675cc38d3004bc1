/*
 * Gson binding for an envelope carrying one CoScholasticArea under msg, plus status_code and
 * status; msg stays null when missing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleResponse {

    @Expose
    @SerializedName("status_code")
    private Integer statusCode;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private CoScholasticArea msg = null;

    public CoScholasticArea getMsg() {
        return msg;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

}
