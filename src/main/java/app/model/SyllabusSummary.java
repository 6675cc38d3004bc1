/*
 * Holds a syllabus id and name read by Gson, and its toString renders the object as the name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyllabusSummary {

    @Expose
    @SerializedName("syllabus_name")
    private String syllabusName;


    @Expose
    @SerializedName("syllabus_id")
    private Integer syllabusId;

    public Integer getSyllabusId() {
        return syllabusId;
    }


    public String getSyllabusName() {
        return syllabusName;
    }


    @Override
    public String toString() {
        // Returns the name field itself, so a missing syllabus_name makes toString return null
        // rather than the text "null".
        return this.getSyllabusName();
    }
}
