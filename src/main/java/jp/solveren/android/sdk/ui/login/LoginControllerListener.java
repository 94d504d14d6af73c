package jp.solveren.android.sdk.ui.login;

/**
 * The login container's listener on the login form.
 */
final class LoginControllerListener implements LoginController.Listener {
    final LoginContainerView container;

    LoginControllerListener(LoginContainerView container) {
        this.container = container;
    }
}
