/*
 * Holds one day's entry with date, day and note, plus three lists decoded from eloglist,
 * elogFileList and elogdetail. ApiResponse uses it for elogdata, and ElogSection nests one per
 * section.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ElogEntry {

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
     * Each list is null when its key is absent. The keys differ in casing, with elogFileList in
     * camel case, and Gson matches them exactly.
     */
    @Expose
    @SerializedName("eloglist")
    private List<ActivityEntry> elogList = null;
    @Expose
    @SerializedName("elogFileList")
    private List<FileEntry2> elogFileList = null;
    @Expose
    @SerializedName("elogdetail")
    private List<PeriodActivity> elogDetailList = null;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public List<FileEntry2> getElogFileList() {
        return elogFileList;
    }

    public List<PeriodActivity> getElogDetailList() {
        return elogDetailList;
    }

    public List<ActivityEntry> getElogList() {
        return elogList;
    }

    public String getNote() {
        return note;
    }

}
