/*
 * Holds a single school string that Gson reads from the school key; it is null if that key is
 * absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolInfo {

    @Expose
    @SerializedName("school")
    private String school;

    public String getSchool() {
        return school;
    }
}
