/*
 * Records one question from a student's attempt: the question text and image, the student's answer
 * and the correct answer, each with an optional image, plus the attempt number, score, time taken
 * and date. Gson fills every field from the keys shown, and no field is derived from another.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionAttemptDetail {

    @Expose
    @SerializedName("questionid")
    private Integer questionId;

    @Expose
    @SerializedName("topic")
    private String topic;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("questionimg")
    private String questionImg;

    /**
     * attempt and score are boxed Integers, so a missing key gives null rather than 0, and
     * unboxing them unchecked throws NullPointerException.
     */
    @Expose
    @SerializedName("attempt")
    private Integer attempt;

    /**
     * Key yourans fills yourAnswer and youransimg fills yourAnswerImg. Each comes from its own
     * key, so an image field can be set while its text field is null, or the reverse.
     */
    @Expose
    @SerializedName("yourans")
    private String yourAnswer;

    @Expose
    @SerializedName("youransimg")
    private String yourAnswerImg;

    @Expose
    @SerializedName("correctans")
    private String correctAnswer;

    @Expose
    @SerializedName("correctansimg")
    private String correctAnswerImg;

    @Expose
    @SerializedName("score")
    private Integer score;

    /**
     * takentime is text, not a number, unlike timetaken in QuizReview, which is an Integer.
     */
    @Expose
    @SerializedName("takentime")
    private String takenTime;

    @Expose
    @SerializedName("date")
    private String date;

    public Integer getAttempt() {
        return attempt;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getCorrectAnswerImg() {
        return correctAnswerImg;
    }

    public String getDate() {
        return date;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestionImg() {
        return questionImg;
    }

    public Integer getScore() {
        return score;
    }

    public String getTakenTime() {
        return takenTime;
    }

    public String getTopic() {
        return topic;
    }

    public String getYourAnswer() {
        return yourAnswer;
    }

    public String getYourAnswerImg() {
        return yourAnswerImg;
    }
}
