package androidx.camera.core;

/** Part of the CameraX stand-in: what CameraX binds. */
public abstract class UseCase {

    void onBind() {
    }
}
