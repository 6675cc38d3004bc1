/*
 * Pairs a syllabus id with its name from the syllabus_id and syllabus_name keys; SyllabusSummary
 * maps the same two keys and also overrides toString.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyllabusBrief {

      @Expose
      @SerializedName("syllabus_id")
      private Integer syllabusId;

      @Expose
      @SerializedName("syllabus_name")
      private String syllabusName;

    public Integer getSyllabusId() {
        return syllabusId;
    }

    public String getSyllabusName() {
        return syllabusName;
    }
}
