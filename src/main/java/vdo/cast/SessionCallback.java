package vdo.cast;

/**
 * Interface to receive callbacks when a cast session is established or ended.
 */
public interface SessionCallback {
    /**
     * This callback is invoked when a session is established
     */
    void onSessionAvailable();

    /**
     * This callback is invoked when a session ends
     */
    void onSessionUnavailable();
}
