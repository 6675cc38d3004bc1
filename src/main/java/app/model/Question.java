/*
 * Holds one multiple-choice question as parsed by Gson: chapter name, id, text and optional image,
 * followed by four options. Each option is spread over three flat fields that share a suffix, an
 * integer id, a text and an image string, so code that shows option 2 reads getOptionId2,
 * getOption2 and getOptionImg2 together. There is no indexed accessor, so looping over the options
 * means calling the numbered getters in turn.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Question {

    @Expose
    @SerializedName("chaptername")
    private String chapterName;

    @Expose
    @SerializedName("questionid")
    private Integer questionId;

    @Expose
    @SerializedName("questiontext")
    private String questionText;

    /**
     * questiontextimg is a separate string from questiontext; either may be absent, leaving null.
     */
    @Expose
    @SerializedName("questiontextimg")
    private String questionTextImg;

    /**
     * Option fields come in triples keyed optionidN, optionN and optionimgN. For a JSON object
     * that has only options 1 to 3, all three fields of the fourth triple read null, which callers
     * must tolerate.
     */
    @Expose
    @SerializedName("optionid1")
    private Integer optionId1;

    @Expose
    @SerializedName("option1")
    private String option1;

    @Expose
    @SerializedName("optionimg1")
    private String optionImg1;

    @Expose
    @SerializedName("optionid2")
    private Integer optionId2;

    @Expose
    @SerializedName("option2")
    private String option2;

    @Expose
    @SerializedName("optionimg2")
    private String optionImg2;

    @Expose
    @SerializedName("optionid3")
    private Integer optionId3;

    @Expose
    @SerializedName("option3")
    private String option3;

    @Expose
    @SerializedName("optionimg3")
    private String optionImg3;

    @Expose
    @SerializedName("optionid4")
    private Integer optionId4;

    @Expose
    @SerializedName("option4")
    private String option4;

    @Expose
    @SerializedName("optionimg4")
    private String optionImg4;

    public String getChapterName() {
        return chapterName;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public Integer getOptionId1() {
        return optionId1;
    }

    public Integer getOptionId2() {
        return optionId2;
    }

    public Integer getOptionId3() {
        return optionId3;
    }

    public Integer getOptionId4() {
        return optionId4;
    }

    public String getOptionImg1() {
        return optionImg1;
    }

    public String getOptionImg2() {
        return optionImg2;
    }

    public String getOptionImg3() {
        return optionImg3;
    }

    public String getOptionImg4() {
        return optionImg4;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionTextImg() {
        return questionTextImg;
    }


}
