/*
 * Gson binding for one page of homework: the Homework list under homeworkObj plus next, previous
 * and currentDate strings, all kept as received.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeworkPage {

    /**
     * next and previous are plain strings; this class does not interpret them or fetch further
     * pages.
     */
    @Expose
    @SerializedName("next")
    private String next;
    @Expose
    @SerializedName("previous")
    private String previous;
    @Expose
    @SerializedName("currentDate")
    private String currentDate;
    @Expose
    @SerializedName("homeworkObj")
    private List<Homework> homeworkObj;

    public String getCurrentDate() {
        return currentDate;
    }

    public List<Homework> getHomeworkObj() {
        return homeworkObj;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

}
