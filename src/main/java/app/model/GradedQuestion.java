/*
 * Gson binding for one question of a graded attempt: the question text and image, its mark, up to
 * four options each with an id, text and image, the feedback, and what the user answered. The
 * answer side holds the chosen option id, ansid, a result code, free text and a list of FileItem
 * attachments. Every numeric field is a boxed Integer, so keys missing from the payload read as
 * null rather than 0.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GradedQuestion {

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
     * Each option is three parallel fields (optionidN, optionN, optionimgN) for N from 1 to 4 and
     * there is no list, so unused groups stay null and Gson ignores any option keys beyond these
     * four.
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
    @Expose
    @SerializedName("feedback")
    private String feedback;
    @Expose
    @SerializedName("feedbackimg")
    private String feedbackImg;
    /**
     * useroptionid, ansid and result come from separate keys, and this class does not relate them,
     * so any check of the user's choice against the option ids happens in the caller.
     */
    @Expose
    @SerializedName("useroptionid")
    private Integer userOptionId;
    @Expose
    @SerializedName("ansid")
    private Integer ansId;
    @Expose
    @SerializedName("result")
    private Integer result;
    @Expose
    @SerializedName("userdescription")
    private String userDescription;
    /**
     * Starts as null and stays null when userselectedimg is absent, so callers iterating it must
     * check for null first.
     */
    @Expose
    @SerializedName("userselectedimg")
    private List<FileItem> userSelectedImg = null;

    public Integer getAnsId() {
        return ansId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackImg() {
        return feedbackImg;
    }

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

    public Integer getResult() {
        return result;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public Integer getUserOptionId() {
        return userOptionId;
    }

    public List<FileItem> getUserSelectedImg() {
        return userSelectedImg;
    }
}
