/*
 * Gson binding for the keys mark, msg and error_code; it is Serializable, so instances can go
 * through Java object serialization, and only mark has a getter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

    @Expose
    @SerializedName("mark")
    private String mark;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("error_code")
    private Integer errorCode;

    public String getMark() {
        return mark;
    }

}
