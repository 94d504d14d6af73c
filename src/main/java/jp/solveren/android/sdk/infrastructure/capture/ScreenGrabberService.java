/*
 * Keeps process-wide static capture settings and state that change separately, so release sets the
 * state back to STOPPED but keeps the last screen size.
 */
package jp.solveren.android.sdk.infrastructure.capture;

/**
 * Captures the game's screen for a live. Releasing it stops the capture.
 */
public final class ScreenGrabberService {
    /**
     * Starts at 0 by 0 until setScreenSize is called; each call replaces the object rather than
     * changing it.
     */
    private static CaptureSettings captureSettings = new CaptureSettings(0, 0);
    private static CaptureState captureState = CaptureState.STOPPED;

    private ScreenGrabberService() {
    }

    public static void setScreenSize(int width, int height) {
        captureSettings = new CaptureSettings(width, height);
    }

    public static CaptureSettings getCaptureSettings() {
        return captureSettings;
    }

    public static CaptureState getCaptureState() {
        return captureState;
    }

    public static void setCaptureState(CaptureState state) {
        captureState = state;
    }

    public static void release() {
        captureState = CaptureState.STOPPED;
    }
}
