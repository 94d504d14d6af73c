package jp.solveren.android.sdk.infrastructure.capture;

/**
 * The size of the screen that is captured.
 */
public final class CaptureSettings {
    /**
     * Sizes are stored unchecked; 0 by 0 is what ScreenGrabberService holds before setScreenSize.
     */
    private final int width;
    private final int height;

    public CaptureSettings(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
