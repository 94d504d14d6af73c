package jp.solveren.android.sdk.model.api.media;

/**
 * The media a live is made with: the source, the quality, whether the account is premium and
 * whether the live is a channel's.
 */
public final class MediaSetting {

    /**
     * Which of the camera and the microphone are used.
     */
    public enum Source {
        /**
         * OFF uses neither device; BOTH uses the camera and the microphone.
         */
        OFF, CAMERA_ONLY, MIC_ONLY, BOTH
    }

    /**
     * The quality of the output; DEFAULT lets the service choose.
     */
    public enum Quality {
        DEFAULT, WORST, WORSE, MEDIUM, BETTER, BEST
    }

    public MediaSetting(Source source, Quality quality, boolean premium, boolean channel) {
    }
}
