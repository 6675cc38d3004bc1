/*
 * Represents one day's entry: its date and day as strings, a note, a list of LearningActivity
 * details from "dlmdetail" and a list of KgImage entries from "dlmimg".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyLog {
    // ----- Date Information -----
    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("day")
    private String day;

    @Expose
    @SerializedName("note")
    private String note;

    // ----- Activity Details -----
    @Expose
    @SerializedName("dlmdetail")
    private List<LearningActivity> dlmDetails;

    /**
     * Neither list has an = null initializer, but the result is the same: an absent key leaves the
     * list null.
     */
    @Expose
    @SerializedName("dlmimg")
    private List<KgImage> dlmImages;

    // ----- Getters -----
    public String getDate() { return date; }
    public String getDay() { return day; }
    public List<LearningActivity> getDlmDetails() { return dlmDetails; }
    public List<KgImage> getDlmImages() { return dlmImages; }
    public String getNote() { return note; }
}
