/*
 * Holds two annual term values as raw strings; the JSON keys are all lower case ("term1annual",
 * "term2annual") while the fields are camel case.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnnualTerms {
    @Expose
    @SerializedName("term1annual")
    private String term1Annual;

    @Expose
    @SerializedName("term2annual")
    private String term2Annual;

    // ----- Getters -----
    public String getTerm1Annual() { return term1Annual; }
    public String getTerm2Annual() { return term2Annual; }
}
