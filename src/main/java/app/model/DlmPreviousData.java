/*
 * Mirrors DlmDayEntry field for field and key for key, as a separate type for the dlmpreviousdata
 * part of a reply. A change to the JSON shape of one does not carry over to the other.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DlmPreviousData {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("note")
    private String note;
    /**
     * Without an initialiser the list still defaults to null when dlmdetail is missing.
     */
    @Expose
    @SerializedName("dlmdetail")
    private List<LearningActivity> dlmDetails;
    @Expose
    @SerializedName("dlmimg")
    private List<KgImage> dlmImages;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public List<LearningActivity> getDlmDetails() {
        return dlmDetails;
    }

    public List<KgImage> getDlmImages() {
        return dlmImages;
    }

    public String getNote() {
        return note;
    }

}
