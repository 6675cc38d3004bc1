/*
 * Summarises a quiz's results for a class from JSON: the class, subject and quiz names, an attempt
 * count, the highest, lowest and average marks as strings, a RankEntry list and a list of student
 * unique ids. The getters return what Gson stored, and nothing is computed or sorted here.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizRanking {
    /**
     * The JSON key class is a Java keyword, so the field is named className and SerializedName
     * maps the key onto it.
     */
    @Expose
    @SerializedName("class")
    private String className;
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("quiz")
    private String quiz;
    @Expose
    @SerializedName("studentattempt")
    private Integer studentAttempt;
    /**
     * The marks are strings, so they must be parsed before comparing or averaging; as text, "9"
     * sorts after "10".
     */
    @Expose
    @SerializedName("highestmark")
    private String highestMark;
    @Expose
    @SerializedName("lowestmark")
    private String lowestMark;

    @Expose
    @SerializedName("classaverage")
    private String classAverage;

    @Expose
    @SerializedName("ranklist")
    private List<RankEntry> rankList;

    /**
     * Null when the key is absent, and this class keeps no link between these ids and the rankList
     * entries.
     */
    @Expose
    @SerializedName("studentuniqueid")
    private List<String> studentUniqueIds;

    public String getClassName() {
        return className;
    }

    public String getClassAverage() {
        return classAverage;
    }

    public String getHighestMark() {
        return highestMark;
    }

    public String getLowestMark() {
        return lowestMark;
    }

    public String getQuiz() {
        return quiz;
    }

    public List<RankEntry> getRankList() {
        return rankList;
    }

    public Integer getStudentAttempt() {
        return studentAttempt;
    }

    public List<String> getStudentUniqueIds() {
        return studentUniqueIds;
    }

    public String getSubject() {
        return subject;
    }
}
