package jp.solveren.android.sdk.infrastructure.camera;

/**
 * Stand-in for the device's front camera, which a build machine does not have. It keeps the frame
 * rate it is asked for and whether it was started, and reports them back; it captures no picture.
 */
public final class CameraDevice {
    private int framesPerSecond = 30;
    private boolean running;

    public int getFramesPerSecond() {
        return framesPerSecond;
    }

    public void setFramesPerSecond(int framesPerSecond) {
        this.framesPerSecond = framesPerSecond;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
