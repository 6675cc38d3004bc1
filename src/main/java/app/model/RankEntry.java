/*
 * Holds one line of a ranking: student name, rank and mark, all three as text. Ordering by rank or
 * mark therefore needs parsing by the caller, since string order puts "10" before "9".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankEntry {

    @Expose
    @SerializedName("studentname")
    private String studentName;

    @Expose
    @SerializedName("rank")
    private String rank;

    @Expose
    @SerializedName("mark")
    private String mark;

    public String getMark() {
        return mark;
    }

    public String getRank() {
        return rank;
    }

    public String getStudentName() {
        return studentName;
    }

}
