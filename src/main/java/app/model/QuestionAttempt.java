/*
 * Holds a question together with a user's attempt at it, parsed by Gson: the question description
 * and image, four options as id, text and image triples, feedback text and image, the user's
 * option id, an answer id, a result code and nested video data. It repeats the option layout of
 * Question, but reads the text from question_desc and the id from question_id instead of
 * questiontext and questionid. The two types therefore cannot be filled from the same JSON without
 * losing those fields. No comparison between useroptionid, ansid and result is done in this class.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionAttempt {

    @Expose
    @SerializedName("question_id")
    private Integer questionId;

    @Expose
    @SerializedName("question_desc")
    private String questionDesc;

    @Expose
    @SerializedName("questiontextimg")
    private String questionTextImg;

    /**
     * Each optionidN, optionN and optionimgN key triple feeds three fields; a missing key leaves
     * its field null.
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
     * useroptionid, ansid and result are Integer wrappers, so a response lacking any of them
     * yields null. Comparing two of them with == tests identity, which matches values only inside
     * the small cached range; equals compares the values.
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

    /**
     * Uses the same videoChiperData key as AnswerFeedback, parsed into a nested VideoPlayback or
     * left null.
     */
    @Expose
    @SerializedName("videoChiperData")
    private VideoPlayback videoChiperData;

    public Integer getAnsId() {
        return ansId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackImg() {
        return feedbackImg;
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

    public Integer getResult() {
        return result;
    }

    public Integer getUserOptionId() {
        return userOptionId;
    }

    public VideoPlayback getVideoChiperData() {
        return videoChiperData;
    }


}
