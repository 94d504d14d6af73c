/*
 * Builds and owns one set of session state objects, each made once at construction and returned by
 * its getter, so every caller shares the same instances. The constructor links the user state to
 * the broadcast state's account and registers it with the user store, so clearing the store sets
 * the login state back to logged out.
 */
package jp.solveren.android.sdk.model.session;

import jp.solveren.android.sdk.base.live.BroadcastState;
import jp.solveren.android.sdk.base.live.config.LiveConfiguration;
import jp.solveren.android.sdk.base.live.config.SnsSettings;
import jp.solveren.android.sdk.core.session.settings.live.LiveCreateSettingsStore;
import jp.solveren.android.sdk.domain.user.UserStore;

/**
 * The SDK's session: the configuration, the user's state, the broadcast state, the live being
 * created and the stored input of the create screen.
 */
public class SdkSession {
    private final LiveConfiguration config;
    private final UserState userState;
    private final BroadcastState broadcastState = new BroadcastState();
    private final LiveState liveState = new LiveState();
    private final UserStore userStore = new UserStore();
    private final LiveCreateSettingsStore liveCreateSettingsStore = new LiveCreateSettingsStore();

    protected SdkSession(LiveConfiguration config) {
        this.config = config;
        // Field initializers have already run, so broadcastState exists here and the user state
        // shares its account object.
        this.userState = new UserState(broadcastState.getAccount());
        userStore.addObserver(userState);
    }

    public LiveConfiguration getConfig() {
        return config;
    }

    public UserState getUserState() {
        return userState;
    }

    public BroadcastState getBroadcastState() {
        return broadcastState;
    }

    /**
     * The same object as getBroadcastState.
     */
    public BroadcastState getState() {
        return broadcastState;
    }

    public LiveState getLiveState() {
        return liveState;
    }

    public UserStore getUserStore() {
        return userStore;
    }

    /**
     * Not stored: each call asks the configuration for its current SNS settings.
     */
    public SnsSettings getSnsSettings() {
        return config.getSnsSettings();
    }

    public LiveCreateSettingsStore getLiveCreateSettingsStore() {
        return liveCreateSettingsStore;
    }
}
