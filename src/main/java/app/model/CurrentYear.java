/*
 * Gson binding for a single currentYearId value, which is null when the key is missing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentYear {

    @Expose
    @SerializedName("currentYearId")
    private Integer currentYearId;

    public Integer getCurrentYearId() {
        return currentYearId;
    }

}
