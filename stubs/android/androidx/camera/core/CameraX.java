package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for CameraX (the camera is a device, and no version of androidx.camera is served): the
 * members the app calls, over no camera. Binding a preview hands it an output at once; a capture
 * writes a small plain image to the file it is asked for.
 */
public final class CameraX {

    private CameraX() {
    }

    public static void bindToLifecycle(LifecycleOwner owner, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            useCase.onBind();
        }
    }

    public static void unbindAll() {
    }
}
