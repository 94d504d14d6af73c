package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.login.LoginController;

/**
 * The live-create container's listener on the login form.
 */
final class LoginFormListener implements LoginController.Listener {
    final LiveCreateView2 owner;

    LoginFormListener(LiveCreateView2 owner) {
        this.owner = owner;
    }
}
