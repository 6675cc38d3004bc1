package com.vdocipher.aegis.player;

/**
 * Stand-in for the VdoCipher SDK (not served by any registry): what a player loads, the otp and
 * playback info the portal hands out for a video, where to start and whether to play at once.
 */
public class VdoInitParams {

    public final String otp;
    public final String playbackInfo;
    public final String signature;
    public final String preferredCaptionsLanguage;
    public final long startPosition;
    public final boolean autoplay;

    private VdoInitParams(Builder b) {
        otp = b.otp;
        playbackInfo = b.playbackInfo;
        signature = b.signature;
        preferredCaptionsLanguage = b.preferredCaptionsLanguage;
        startPosition = b.startPosition;
        autoplay = b.autoplay;
    }

    /** A builder holding these values, to change some of them. */
    public Builder newBuilder() {
        Builder b = new Builder();
        b.otp = otp;
        b.playbackInfo = playbackInfo;
        b.signature = signature;
        b.preferredCaptionsLanguage = preferredCaptionsLanguage;
        b.startPosition = startPosition;
        b.autoplay = autoplay;
        return b;
    }

    public static class Builder {
        private String otp, playbackInfo, signature, preferredCaptionsLanguage;
        private long startPosition;
        private boolean autoplay = true;

        public Builder setOtp(String otp) {
            this.otp = otp;
            return this;
        }

        public Builder setPlaybackInfo(String playbackInfo) {
            this.playbackInfo = playbackInfo;
            return this;
        }

        public Builder setPreferredCaptionsLanguage(String language) {
            preferredCaptionsLanguage = language;
            return this;
        }

        public Builder setResumeTime(long millis) {
            startPosition = millis;
            return this;
        }

        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public VdoInitParams build() {
            return new VdoInitParams(this);
        }
    }
}
