package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The rank card's overall figures, under "summary" of the report card reply. Each value is a string
 * as sent, and null when its key is absent.
 */
public class RankCardSummary {
    @Expose
    @SerializedName("total")
    private String total;

    @Expose
    @SerializedName("averageMark")
    private String averageMark;

    @Expose
    @SerializedName("averageGrade")
    private String averageGrade;

    // ----- Getters -----
    public String getTotal() { return total; }
    public String getAverageMark() { return averageMark; }
    public String getAverageGrade() { return averageGrade; }
}
