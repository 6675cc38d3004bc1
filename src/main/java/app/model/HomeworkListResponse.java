/*
 * Gson binding for an envelope with status_code, status and a list of CoScholasticArea objects
 * under msg, which stays null if msg is missing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeworkListResponse {

    @Expose
    @SerializedName("status_code")
    private Integer statusCode;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("msg")
    private List<CoScholasticArea> msg = null;

    public List<CoScholasticArea> getMsg() {
        return msg;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

}
