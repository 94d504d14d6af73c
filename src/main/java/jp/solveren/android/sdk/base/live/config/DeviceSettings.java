package jp.solveren.android.sdk.base.live.config;

import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;

/**
 * The camera and microphone switches, volume and quality of the session. A stopped live leaves
 * the settings not ready until a live starts again or the data is cleared.
 */
public final class DeviceSettings {
    /**
     * Defaults are microphone on, camera off, ready, volume 1.0 and default quality.
     */
    private boolean microphoneEnabled = true;
    private boolean cameraEnabled;
    private boolean started = true;
    private float volume = 1.0f;
    private Quality quality = Quality.DEFAULT;

    public boolean isMicrophoneEnabled() {
        return microphoneEnabled;
    }

    public void setMicrophoneEnabled(boolean microphoneEnabled) {
        this.microphoneEnabled = microphoneEnabled;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Ready is exactly the started flag; after setStarted(false) it stays false until set true
     * again.
     */
    public boolean isReady() {
        return started;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        // Stored as given, with no range check.
        this.volume = volume;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }
}
