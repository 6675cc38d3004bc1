/*
 * Holds a topic's id, name and type from topic_id, topic_name and topic_type; the type is a
 * String, so matching it is a text comparison.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Topic {

    @Expose
    @SerializedName("topic_id")
    private Integer topicId;

    @Expose
    @SerializedName("topic_name")
    private String topicName;

    @Expose
    @SerializedName("topic_type")
    private String topicType;

    public Integer getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicType() {
        return topicType;
    }

}
