/*
 * Gson binding with the same three keys as ErrorInfo (mark, msg and error_code); it is
 * Serializable for Java object serialization and has a getter only for mark.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorResponse implements Serializable {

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
