/*
 * Holds one instance each of the account, credentials, device settings, audio and comment
 * settings, created with the state and never replaced. Getters return those same instances, so
 * every holder of this state sees changes made through any of them.
 */
package jp.solveren.android.sdk.base.live;

import jp.solveren.android.sdk.base.data.audio.AudioConfig;
import jp.solveren.android.sdk.base.live.config.DeviceSettings;
import jp.solveren.android.sdk.domain.comment.CommentSettings;
import jp.solveren.android.sdk.domain.session.Credentials;
import jp.solveren.android.sdk.model.api.account.AccountInfo;

/**
 * The session's broadcast state: the account, its credentials, the device switches and the audio
 * and comment settings.
 */
public final class BroadcastState {
    /**
     * Final and built here, so the account object lives as long as the state; a new login changes
     * it in place rather than swapping it.
     */
    private final AccountInfo account = new AccountInfo();
    private final Credentials credentials = new Credentials();
    private final DeviceSettings deviceSettings = new DeviceSettings();
    private final AudioConfig audioConfig = new AudioConfig();
    private final CommentSettings commentSettings = new CommentSettings();
    /**
     * Starts false; no method of this class changes it.
     */
    private boolean broadcasting;

    public AccountInfo getAccount() {
        return account;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public CommentSettings getCommentSettings() {
        return commentSettings;
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }
}
