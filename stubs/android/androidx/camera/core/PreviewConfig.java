package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

/** Part of the CameraX stand-in: the preview's settings. */
public final class PreviewConfig {

    final Size resolution;

    private PreviewConfig(Size resolution) {
        this.resolution = resolution;
    }

    public static final class Builder {
        private Size resolution = new Size(640, 480);

        /**
         * The ratio is ignored here, though CameraX's builder records it.
         */
        public Builder setTargetAspectRatio(Rational ratio) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(resolution);
        }
    }
}
