/*
 * Gson binding for a question before it is answered: type, id, description, text image, mark, and
 * four options each with an id, text and image. It uses the same question and option keys as
 * GradedQuestion but has no feedback or user-answer fields. All numbers are boxed Integers, so
 * absent keys read as null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionDetail2 {
    /**
     * questiontype is returned as the raw integer; this class does not map it to any kind of
     * question.
     */
    @Expose
    @SerializedName("questiontype")
    private Integer questionType;
    @Expose
    @SerializedName("question_id")
    private Integer questionId;
    @Expose
    @SerializedName("question_desc")
    private String questionDesc;
    @Expose
    @SerializedName("questiontextimg")
    private String questionTextImg;
    @Expose
    @SerializedName("mark")
    private Integer mark;
    /**
     * Options are spread over four numbered groups of id, text and image rather than a list; a
     * question with fewer options leaves the unused groups null, and Gson ignores keys beyond
     * optionimg4.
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

    public Integer getMark() {
        return mark;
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

    public String getQuestionDesc() {
        return questionDesc;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestionTextImg() {
        return questionTextImg;
    }

    public Integer getQuestionType() {
        return questionType;
    }
}
