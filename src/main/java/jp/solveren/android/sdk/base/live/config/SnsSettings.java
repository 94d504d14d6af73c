package jp.solveren.android.sdk.base.live.config;

/**
 * Sharing to Twitter: available when it is enabled and the client's Twitter id and secret are set.
 */
public final class SnsSettings {
    private final boolean twitterEnabled;
    private final String twitterClientId;
    private final String twitterClientSecret;

    public SnsSettings(boolean twitterEnabled, String twitterClientId, String twitterClientSecret) {
        this.twitterEnabled = twitterEnabled;
        this.twitterClientId = twitterClientId;
        this.twitterClientSecret = twitterClientSecret;
    }

    public boolean isTwitterAvailable() {
        // Only null counts as missing; an empty id or secret still counts as set.
        return twitterEnabled && twitterClientId != null && twitterClientSecret != null;
    }
}
