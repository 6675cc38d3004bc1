package androidx.camera.core;

/** Part of the CameraX stand-in: the capture's settings. */
public final class ImageCaptureConfig {

    private ImageCaptureConfig() {
    }

    public static final class Builder {
        /**
         * Unlike CameraX, these setters discard their values.
         */
        public Builder setCaptureMode(ImageCapture.CaptureMode mode) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig();
        }
    }
}
