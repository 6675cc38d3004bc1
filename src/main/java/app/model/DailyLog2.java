/*
 * Maps one day's log from JSON: a date and a day name as text, a free note, the ActivityEntry list
 * under eloglist and the attached FileEntry2 items under elogFileList.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyLog2 {
    @Expose
    @SerializedName("note")
    private String note;
    /**
     * The JSON key is all lowercase eloglist while the field is camelCase, and SerializedName
     * bridges the two.
     */
    @Expose
    @SerializedName("eloglist")
    private List<ActivityEntry> elogList;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("day")
    private String day;
    /**
     * Has no initializer, so it stays null unless the key is present.
     */
    @Expose
    @SerializedName("elogFileList")
    private List<FileEntry2> elogFileList;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public List<FileEntry2> getElogFileList() {
        return elogFileList;
    }

    public List<ActivityEntry> getElogList() {
        return elogList;
    }

    public String getNote() {
        return note;
    }
}
