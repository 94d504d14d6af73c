package jp.solveren.android.sdk.ui.login;

import android.view.View;

import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.ui.common.Displayable;

/**
 * The login button: the typed mail address or phone number and password become the session's
 * credentials, then the account is validated and LoginCallback goes on to the login.
 */
final class LoginButtonClickListener implements View.OnClickListener {

    final LoginView loginView;
    final Displayable displayable;

    LoginButtonClickListener(LoginView loginView, Displayable displayable) {
        this.loginView = loginView;
        this.displayable = displayable;
    }

    @Override
    public final void onClick(View view) {
        // A click before the form is ready for display does nothing, so no credentials are set and
        // no validation starts.
        if (!displayable.isReadyForDisplay()) {
            return;
        }
        loginView.inputMethodManager.hideSoftInputFromWindow(loginView.getWindowToken(), 0);
        // The typed text goes into the session as it is, empty strings included. Nothing is
        // trimmed or checked here.
        loginView.session.getState().getCredentials().setLogin(loginView.emailField.getText().toString(),
                loginView.passwordField.getText().toString());
        loginView.showLoading();
        // The answer comes through the view's handler, and LoginCallback gets the view it acts on.
        AccountManager.getInstance().validate(loginView.handler, new LoginCallback(loginView));
    }
}
