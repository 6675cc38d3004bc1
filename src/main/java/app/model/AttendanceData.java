/*
 * Holds the two per-term attendance values exactly as the server sends them, as text; a missing
 * term stays null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceData {

    @Expose
    @SerializedName("term1")
    private String term1;

    @Expose
    @SerializedName("term2")
    private String term2;

    public String getTerm1() {
        return term1;
    }

    public String getTerm2() {
        return term2;
    }

}
