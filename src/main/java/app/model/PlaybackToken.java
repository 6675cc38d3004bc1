/*
 * Carries two strings, otp and playbackInfo, decoded together from one JSON object. This class
 * neither checks nor interprets them, and either is null if its key is missing.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaybackToken {

    @Expose
    @SerializedName("otp")
    private String otp;

    @Expose
    @SerializedName("playbackInfo")
    private String playbackInfo;

    public String getOtp() {
        return otp;
    }

    public String getPlaybackInfo() {
        return playbackInfo;
    }

}
