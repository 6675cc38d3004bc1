/*
 * Holds one day's entry: the date and day as text, a note, and two lists of activities and images
 * decoded from dlmdetail and dlmimg.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DlmDayEntry {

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
     * Both lists stay null when their key is absent, so callers must check before iterating; the
     * null initialisers change nothing.
     */
    @Expose
    @SerializedName("dlmdetail")
    private List<LearningActivity> dlmDetails = null;
    @Expose
    @SerializedName("dlmimg")
    private List<KgImage> dlmImages = null;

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
