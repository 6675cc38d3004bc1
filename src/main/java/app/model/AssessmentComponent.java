/*
 * Holds a mark string with the message and error code that come with it in the payload; only the
 * mark has a getter. The class is Serializable, like the report card classes that hold it.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssessmentComponent implements Serializable {
    // ----- Result Data -----
    @Expose
    @SerializedName("mark")
    private String mark;

    @Expose
    @SerializedName("msg")
    private String message;

    @Expose
    @SerializedName("error_code")
    private Integer errorCode;

    // ----- Getters -----
    public String getMark() { return mark; }
}
