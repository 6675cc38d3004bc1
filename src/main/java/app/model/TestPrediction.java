/*
 * Records a test prediction for a subject and chapter as Gson reads it: a predicted score, the
 * actual score, a test date, and two strategy notes on what went well and what must improve.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestPrediction {

    @Expose
    @SerializedName("subjectName")
    private String subjectName;
    @Expose
    @SerializedName("chapterName")
    private String chapterName;
    /**
     * predictedScore is an Integer but actualScore is a String, so comparing the predicted 72
     * against an actual "68" needs the text parsed first.
     */
    @Expose
    @SerializedName("predictedScore")
    private Integer predictedScore;

    @Expose
    @SerializedName("actualScore")
    private String actualScore;

    /**
     * testDate is kept as an unparsed string.
     */
    @Expose
    @SerializedName("testDate")
    private String testDate;

    @Expose
    @SerializedName("strategyWentWell")
    private String strategyWentWell;

    @Expose
    @SerializedName("strategyMustImprove")
    private String strategyMustImprove;

    public String getActualScore() {
        return actualScore;
    }

    public String getChapterName() {
        return chapterName;
    }

    public Integer getPredictedScore() {
        return predictedScore;
    }

    public String getStrategyMustImprove() {
        return strategyMustImprove;
    }

    public String getStrategyWentWell() {
        return strategyWentWell;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTestDate() {
        return testDate;
    }
}
