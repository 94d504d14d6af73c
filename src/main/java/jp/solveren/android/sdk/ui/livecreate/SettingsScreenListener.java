package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.settings.live.LiveSettingsScreen;

/**
 * The live-create container's listener on the live settings screen.
 */
final class SettingsScreenListener implements LiveSettingsScreen.Listener {
    /**
     * The owner is not kept, and no settings event is handled here.
     */
    SettingsScreenListener(LiveCreateContainerView owner) {
    }
}
