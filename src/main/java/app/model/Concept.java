/*
 * Pairs a concept id with its name, read from concept_id and concept_name; either getter returns
 * null if its key was absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Concept {

    @Expose
    @SerializedName("concept_id")
    private Integer conceptId;

    @Expose
    @SerializedName("concept_name")
    private String conceptName;

    public Integer getConceptId() {
        return conceptId;
    }

    public String getConceptName() {
        return conceptName;
    }

}
