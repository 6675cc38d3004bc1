/*
 * Pairs a subject name with a TermPair under key "term". As a Serializable class, Java
 * serialization also writes that TermPair, so its type must be serializable.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TermSubject implements Serializable {
    // ----- Subject Information -----
    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("term")
    private TermPair term;

    // ----- Getters -----
    public TermPair getTerm() { return term; }
    public String getSubject() { return subject; }
}
