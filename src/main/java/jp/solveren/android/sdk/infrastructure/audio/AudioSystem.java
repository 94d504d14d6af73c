package jp.solveren.android.sdk.infrastructure.audio;

import android.app.Activity;
import android.media.AudioManager;

/**
 * The device's audio, as the SDK mixes it into a live.
 */
public final class AudioSystem {

    private AudioSystem() {
    }

    /**
     * The activity's volume keys then control the stream that is mixed into the live.
     */
    public static void switchMixer(Activity activity) {
        // Holds only while this activity is in front; other activities keep their own stream
        // setting.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
