/*
 * Holds a topic's code, description and title, a PlaybackToken object read from vdoobject, and the
 * id, name and type of the next topic, all filled by Gson from JSON.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicContent {

    /**
     * Declared ahead of the getters and other fields, but Gson matches fields by key, so their
     * order has no effect.
     */
    @Expose
    @SerializedName("vdoobject")
    private PlaybackToken vdoObject;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public PlaybackToken getVdoObject() {
        return vdoObject;
    }
    public Integer getNextTopicId() {
        return nextTopicId;
    }

    public String getNextTopicName() {
        return nextTopicName;
    }

    public String getNextType() {
        return nextType;
    }

    public String getTitle() {
        return title;
    }


    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("desc")
    private String desc;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("nexttopic_name")
    private String nextTopicName;

    @Expose
    @SerializedName("nexttype")
    private String nextType;

    /**
     * A boxed Integer that is null when nexttopic_id is absent, and unboxing it then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("nexttopic_id")
    private Integer nextTopicId;
}
