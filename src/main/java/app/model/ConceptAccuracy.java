/*
 * Holds per-concept figures from JSON: the concept name, an incorrect percentage and a question
 * count.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConceptAccuracy {
    @Expose
    @SerializedName("conceptname")
    private String conceptName;
    /**
     * Held as a whole-number Integer, and null when the key is absent.
     */
    @Expose
    @SerializedName("incorrectpercentage")
    private Integer incorrectPercentage;
    /**
     * Gson fills this field only when the JSON key is spelled exactly noofquestons.
     */
    @Expose
    @SerializedName("noofquestons")
    private Integer noOfQuestions;

    public String getConceptName() {
        return conceptName;
    }

    public Integer getIncorrectPercentage() {
        return incorrectPercentage;
    }

    public Integer getNoOfQuestions() {
        return noOfQuestions;
    }
}
