/*
 * Reports one concept's result: how many questions touched it, how many were answered correctly,
 * and the server's percentage and proficiency label.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConceptReport {

    @Expose
    @SerializedName("concept")
    private String concept;

    @Expose
    @SerializedName("questioncount")
    private Integer questionCount;

    @Expose
    @SerializedName("correctattempt")
    private Integer correctAttempt;

    /**
     * The percentage arrives as text and is not computed from the two counts here, so it need not
     * equal correctAttempt divided by questionCount.
     */
    @Expose
    @SerializedName("percentage")
    private String percentage;

    @Expose
    @SerializedName("proficiency")
    private String proficiency;

    public String getConcept() {
        return concept;
    }

    public Integer getCorrectAttempt() {
        return correctAttempt;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getProficiency() {
        return proficiency;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }

}
