package jp.solveren.android.sdk.base.live;

import jp.solveren.android.sdk.base.live.config.LiveConfiguration;
import jp.solveren.android.sdk.domain.user.UserStore;

/**
 * What the controller keeps for its lives: the state, the configuration and the user store.
 */
public interface LiveContext {

    /**
     * LiveContextImpl gets all three from SdkSession.
     */
    BroadcastState getState();

    LiveConfiguration getConfig();

    UserStore getUserStore();
}
