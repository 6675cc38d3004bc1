package androidx.camera.core;

import android.graphics.SurfaceTexture;

/** Part of the CameraX stand-in: a preview whose output is an empty texture. */
public class Preview extends UseCase {

    private final PreviewConfig config;
    private OnPreviewOutputUpdateListener listener;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    void onBind() {
        if (listener != null) {
            // This texture never receives frames, whereas a CameraX preview output carries camera
            // frames.
            SurfaceTexture texture = new SurfaceTexture(0);
            texture.setDefaultBufferSize(Math.max(1, config.resolution.getWidth()), Math.max(1, config.resolution.getHeight()));
            listener.onUpdated(new PreviewOutput(texture));
        }
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    public static final class PreviewOutput {
        private final SurfaceTexture texture;

        PreviewOutput(SurfaceTexture texture) {
            this.texture = texture;
        }

        public SurfaceTexture getSurfaceTexture() {
            return texture;
        }
    }
}
