package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.login.LoginController;

/**
 * The live-create container's listener on the login form: a login goes back to the live-create
 * view, which loads the account again; a cancel leaves the form; a new account is made on the
 * account creation screen.
 */
final class LoginFormListener implements LoginController.Listener {
    /**
     * The container is reached through this field for reloading and for showing or hiding its
     * screens.
     */
    final LiveCreateContainerView owner;

    LoginFormListener(LiveCreateContainerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLogin() {
        owner.reload();
    }

    @Override
    public final void onCreateAccount() {
        // The account creation screen is shown here, but the login form is not hidden by this
        // step.
        owner.showView((View) owner.accountCreateView.getView());
    }

    @Override
    public final void onCancel() {
        // Only the login form is hidden. Nothing is reloaded, unlike after a login.
        owner.hideView((View) owner.loginForm.getView());
    }
}
