/*
 * Holds one concept's result figures parsed from JSON: the concept text, question and correct
 * counts, a percentage and a proficiency label.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConceptProficiency {

    @Expose
    @SerializedName("concept")
    private String concept;

    @Expose
    @SerializedName("questioncount")
    private Integer questionCount;

    @Expose
    @SerializedName("correctans")
    private Integer correctAns;

    /**
     * percentage is read into a Float as sent; nothing here calculates it from the counts.
     */
    @Expose
    @SerializedName("percentage")
    private Float percentage;

    @Expose
    @SerializedName("proficiency")
    private String proficiency;

    public String getConcept() {
        return concept;
    }

    public Float getPercentage() {
        return percentage;
    }

    public Integer getQuestionCount() {
        return questionCount;
    }


}
