package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.LoginTask;

/**
 * The login view's login: on success the form is cleared and its listener hears the login; a
 * failure shows the service's message and the form stays.
 */
final class LoginTaskListener implements LoginTask.Listener {

    final LoginView loginView;

    LoginTaskListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onSuccess() {
        // Both fields are read before clearFields empties them. Reading afterwards would hand the
        // listener empty strings.
        String emailOrPhoneNumber = loginView.emailField.getText().toString();
        String password = loginView.passwordField.getText().toString();
        loginView.hideLoading();
        loginView.clearFields();
        if (loginView.listener != null) {
            loginView.listener.onLogin(emailOrPhoneNumber, password);
        }
    }

    @Override
    public final void onFailure(SdkError error) {
        // A failure takes the same error path as validation, with the error's message.
        new LoginCallback(loginView).onError(error.getMessage());
    }
}
