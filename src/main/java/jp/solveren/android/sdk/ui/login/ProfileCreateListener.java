package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.ui.account.create.AccountCreateProfileView;

/**
 * The login container's listener on the profile of a created account: the login form comes back
 * with the account's mail address and password filled in, for the user to log in with.
 */
final class ProfileCreateListener implements AccountCreateProfileView.Listener {
    final LoginContainerView containerView;

    ProfileCreateListener(LoginContainerView containerView, AccountCreateProfileView profileView,
            NewsViewListener navigationListener) {
        this.containerView = containerView;
    }

    @Override
    public final void onLogin(String mailAddress, String password) {
        // The login form's view must be a LoginView for its fields to be filled.
        LoginView form = (LoginView) containerView.loginForm.getView();
        form.emailField.setText(mailAddress);
        form.passwordField.setText(password);
        // The fields are filled before the first view comes back, so the form shows them at once.
        containerView.showFirstView();
    }
}
