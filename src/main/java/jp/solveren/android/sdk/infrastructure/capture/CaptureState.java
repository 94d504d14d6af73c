package jp.solveren.android.sdk.infrastructure.capture;

/**
 * Whether the screen is being captured.
 */
public enum CaptureState {
    /**
     * STOPPED is the state at start and after ScreenGrabberService.release.
     */
    STOPPED, RUNNING
}
