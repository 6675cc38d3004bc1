/*
 * Wraps the top-level syllabus array, reading each element as a SyllabusSchools entry; the list is
 * null if the key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyllabusList {

    @Expose
    @SerializedName("syllabus")
    private List<SyllabusSchools> syllabus;

    public List<SyllabusSchools> getSyllabus() {
        return syllabus;
    }
}
