/*
 * Holds up to five answer choices for a question, each a text and an integer id parsed by Gson
 * from one JSON object. Getters return them unchanged, and a choice missing from the JSON reads as
 * null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerOptions {

    @Expose
    @SerializedName("1")
    private String option1;

    @Expose
    @SerializedName("2")
    private String option2;

    @Expose
    @SerializedName("3")
    private String option3;

    @Expose
    @SerializedName("4")
    private String option4;

    @Expose
    @SerializedName("5")
    private String option5;

    /**
     * Ids use keys id1 to id5: for {"1":"Yes","id1":12}, getOption1() gives Yes and getId1() gives
     * 12, while option2 and id2 stay null.
     */
    @Expose
    @SerializedName("id1")
    private Integer id1;

    @Expose
    @SerializedName("id2")
    private Integer id2;

    @Expose
    @SerializedName("id3")
    private Integer id3;

    @Expose
    @SerializedName("id4")
    private Integer id4;

    @Expose
    @SerializedName("id5")
    private Integer id5;

    public Integer getId5() {
        return id5;
    }

    public String getOption5() {
        return option5;
    }

    public Integer getId1() {
        return id1;
    }

    public String getOption1() {
        return option1;
    }

    public Integer getId2() {
        return id2;
    }

    public String getOption2() {
        return option2;
    }

    public Integer getId3() {
        return id3;
    }

    public String getOption3() {
        return option3;
    }

    public Integer getId4() {
        return id4;
    }

    public String getOption4() {
        return option4;
    }

}
