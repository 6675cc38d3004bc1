/*
 * Holds one learning entry of a DailyLog: home connect and activity text as strings, and learning
 * areas as an Integer.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LearningActivity {
    // ----- Learning Details -----
    @Expose
    @SerializedName("home_connect")
    private String homeConnect;

    @Expose
    @SerializedName("learning_activities")
    private String learningActivities;

    /**
     * Despite the plural key "learning_areas", this is a single Integer, so a JSON array here
     * fails to deserialize.
     */
    @Expose
    @SerializedName("learning_areas")
    private Integer learningAreas;

    // ----- Getters -----
    public String getHomeConnect() { return homeConnect; }
    public String getLearningActivities() { return learningActivities; }
    public Integer getLearningAreas() { return learningAreas; }
}
