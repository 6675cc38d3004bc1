/*
 * Wraps the integer under publishstatus; it is null when missing, so unboxing it needs a null
 * check first.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublishStatus {

    @Expose
    @SerializedName("publishstatus")
    private Integer publishStatus;

    public Integer getPublishStatus() {
        return publishStatus;
    }


}
