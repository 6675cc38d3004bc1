/*
 * Pairs a subject id with its name. Gson fills both from subjectId and subject, leaving either
 * null when its key is missing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectItem {

    @Expose
    @SerializedName("subjectId")
    private Integer subjectId;

    @Expose
    @SerializedName("subject")
    private String subject;

    public String getSubject() {
        return subject;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

}
