/*
 * Models a notification record parsed by Gson: identity, subscription status, module, target
 * grade, section, user and role, title, message, creation time, device id and school short name.
 * Apart from id and isExist, every field is a String, even those named as ids, so comparisons need
 * equals on the text or a parse to a number.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification2 {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("subscribed_status")
    private String subscribedStatus;

    @Expose
    @SerializedName("module")
    private String module;

    /**
     * This is a Boolean wrapper that is null when isExist is absent, so using isExist() directly
     * in an if unboxes null and throws; Boolean.TRUE.equals(isExist()) treats null as false.
     */
    @Expose
    @SerializedName("isExist")
    private Boolean isExist;

    @Expose
    @SerializedName("grade_id")
    private String gradeId;

    @Expose
    @SerializedName("section_id")
    private String sectionId;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("user_role_id")
    private String userRoleId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * created_at stays as the server's text; no time zone or format is applied here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("school_shortname")
    private String schoolShortname;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public Integer getId() {
        return id;
    }

    public Boolean isExist() {
        return isExist;
    }

    public String getMessage() {
        return message;
    }

    public String getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public String getSchoolShortname() {
        return schoolShortname;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSubscribedStatus() {
        return subscribedStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRoleId() {
        return userRoleId;
    }

}
