/*
 * Holds a mark and a date as strings. The JSON keys are "getMark" and capitalised "Date", and Gson
 * matches them case-sensitively.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkRecord {
    @Expose
    @SerializedName("getMark")
    private String mark;

    @Expose
    @SerializedName("Date")
    private String date;

    // ----- Getters -----
    public String getDate() { return date; }
    public String getMark() { return mark; }
}
