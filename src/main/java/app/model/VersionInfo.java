/*
 * Holds the single active value Gson decodes as a boxed Integer; it stays null when the key is
 * missing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @Expose
    @SerializedName("active")
    private Integer active;

}
