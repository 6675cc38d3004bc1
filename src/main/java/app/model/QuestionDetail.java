/*
 * Describes a question with concept, level, type, text and image, and up to five options split
 * across two places. Option texts and ids sit in a nested AnswerOptions object, while the matching
 * images are flat fields on this class. All values come from Gson and are returned unchanged.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionDetail {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("concept")
    private String concept;

    /**
     * level and questionType are raw integer codes; this class gives them no meaning and no range
     * check.
     */
    @Expose
    @SerializedName("level")
    private Integer level;

    @Expose
    @SerializedName("questionDescription")
    private String questionDescription;

    @Expose
    @SerializedName("questionType")
    private Integer questionType;

    @Expose
    @SerializedName("questionDescImg")
    private String questionDescImg;

    /**
     * To show option 3, a caller needs getQuestionOptions().getOption3() and getId3(), plus
     * getQuestionOptionImg3() on this object. If questionOptions is absent, the first call returns
     * null and the chained call throws.
     */
    @Expose
    @SerializedName("questionOptions")
    private AnswerOptions questionOptions;

    @Expose
    @SerializedName("questionOptionImg1")
    private String questionOptionImg1;

    @Expose
    @SerializedName("questionOptionImg2")
    private String questionOptionImg2;

    @Expose
    @SerializedName("questionOptionImg3")
    private String questionOptionImg3;

    @Expose
    @SerializedName("questionOptionImg4")
    private String questionOptionImg4;

    @Expose
    @SerializedName("questionOptionImg5")
    private String questionOptionImg5;

    public String getConcept() {
        return concept;
    }

    public String getQuestionOptionImg5() {
        return questionOptionImg5;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLevel() {
        return level;
    }

    public String getQuestionOptionImg1() {
        return questionOptionImg1;
    }

    public String getQuestionOptionImg2() {
        return questionOptionImg2;
    }

    public String getQuestionOptionImg3() {
        return questionOptionImg3;
    }

    public String getQuestionOptionImg4() {
        return questionOptionImg4;
    }

    public AnswerOptions getQuestionOptions() {
        return questionOptions;
    }

    public String getQuestionDescImg() {
        return questionDescImg;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public Integer getQuestionType() {
        return questionType;
    }


}
