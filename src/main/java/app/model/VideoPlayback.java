/*
 * Holds the three strings returned for video playback: playback info, an otp and the video id,
 * each read from the key of the same name.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoPlayback {
    // ----- Playback Data -----
    @Expose
    @SerializedName("playbackInfo")
    private String playbackInfo;

    @Expose
    @SerializedName("otp")
    private String otp;

    @Expose
    @SerializedName("videoId")
    private String videoId;

    // ----- Getters -----
    public String getOtp() { return otp; }
    public String getPlaybackInfo() { return playbackInfo; }
    public String getVideoId() { return videoId; }
}
