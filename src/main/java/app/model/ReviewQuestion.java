/*
 * Holds one question of a quiz review as Gson reads it. It shares with QuestionData the four
 * numbered option slots, the user option id, the answer id, the feedback and the result. It adds a
 * numeric mark, a question type, the user's written description, a FileItem list of images the
 * user selected, and a teacher's mark and remark as text. Getters return fields as stored, so
 * which ones are filled depends on the payload, and absent keys give null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewQuestion {
    @Expose
    @SerializedName("question_id")
    private Integer questionId;
    @Expose
    @SerializedName("question_desc")
    private String questionDesc;
    /**
     * Options sit in four fixed slots, each with an id, text and image string, and a slot missing
     * from the JSON leaves all three null.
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
    private String option2 ;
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

    /**
     * Compare this with ansId using equals rather than ==, since both are boxed Integer values.
     */
    @Expose
    @SerializedName("useroptionid")
    private Integer userOptionId;


    @Expose
    @SerializedName("ansid")
    private Integer ansId;
    @Expose
    @SerializedName("feedback")
    private String feedback;
    @Expose
    @SerializedName("feedbackimg")
    private String feedbackImg;
    /**
     * mark is an Integer while teachermark is a String, so the two cannot be added or compared
     * until the teacher mark is parsed.
     */
    @Expose
    @SerializedName("mark")
    private Integer mark;
    @Expose
    @SerializedName("result")
    private Integer result;
    @Expose
    @SerializedName("questiontextimg")
    private String questionTextImg;
    /**
     * questiontype is kept as a raw number, and this class does not branch on it.
     */
    @Expose
    @SerializedName("questiontype")
    private Integer questionType;

    @Expose
    @SerializedName("userdescription")
    private String userDescription;
    /**
     * Starts null and stays null when userselectedimg is absent from the JSON.
     */
    @Expose
    @SerializedName("userselectedimg")
    private List<FileItem>userSelectedImg= null;


    /**
     * Kept as text, and Gson's string reader also accepts a JSON number, so 4.5 arrives as the
     * string "4.5".
     */
    @Expose
    @SerializedName("teachermark")
    private String teacherMark;

    @Expose
    @SerializedName("teacherremark")
    private String teacherRemark;



    public Integer getAnsId() {
        return ansId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getFeedbackImg() {
        return feedbackImg;
    }

    /**
     * Returns null when mark is absent, and unboxing that into an int throws NullPointerException.
     */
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

    public String getTeacherMark() {
        return teacherMark;
    }

    public String getTeacherRemark() {
        return teacherRemark;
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
