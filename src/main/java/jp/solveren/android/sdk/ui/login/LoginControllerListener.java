package jp.solveren.android.sdk.ui.login;

import android.view.View;

/**
 * The login container's listener on the login form: a login or a cancel closes the container, a
 * new account is made on the account creation screen.
 */
final class LoginControllerListener implements LoginController.Listener {
    final LoginContainerView container;

    LoginControllerListener(LoginContainerView container) {
        this.container = container;
    }

    /**
     * A login and a cancel both only close the container.
     */
    @Override
    public final void onLogin() {
        container.close();
    }

    @Override
    public final void onCreateAccount() {
        // The account creation screen is taken from the container's accountCreateView and must be
        // a View to be shown.
        container.showView((View) container.accountCreateView.getView());
    }

    @Override
    public final void onCancel() {
        container.close();
    }
}
