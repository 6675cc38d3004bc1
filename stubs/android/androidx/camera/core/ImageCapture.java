package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Part of the CameraX stand-in: a capture writes a small plain JPEG (one grey field) to the file
 * and reports it on the main thread, as CameraX does.
 */
public class ImageCapture extends UseCase {

    public ImageCapture(ImageCaptureConfig config) {
    }

    public void takePicture(final File file, final OnImageSavedListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            main.post(() -> listener.onImageSaved(file));
        } catch (IOException e) {
            main.post(() -> listener.onError(UseCaseError.FILE_IO_ERROR, String.valueOf(e.getMessage()), e));
        }
    }

    public enum CaptureMode {
        MIN_LATENCY, MAX_QUALITY
    }

    public enum UseCaseError {
        UNKNOWN_ERROR, FILE_IO_ERROR
    }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(UseCaseError useCaseError, String message, Throwable cause);
    }
}
