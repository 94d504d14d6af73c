package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.ui.settings.SettingsController;

/**
 * The login container's listener on the settings screen.
 */
final class SettingsViewListener implements SettingsController.Listener {
    SettingsViewListener(LoginContainerView container) {
    }
}
