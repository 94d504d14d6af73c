package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.entity.page.PageSource;
import jp.solveren.android.sdk.model.session.account.LoginState;
import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.publishing.LoginTask;
import jp.solveren.android.sdk.ui.dialog.MessageDialog;

/**
 * Reacts to account validation started after news handling.
 */
final class LoginCallback implements AccountManager.AccountListener {

    final LoginView loginView;

    LoginCallback(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onValidated() {
        // Any state other than LOGGED_OUT means there is nothing to log in, so only the overlay is
        // hidden; a logout starts an automatic LoginTask sourced from the login view.
        if (loginView.session.getUserState().getLoginState() != LoginState.LOGGED_OUT) {
            loginView.hideLoading();
        } else {
            LoginTask task = new LoginTask(loginView.getContext(), loginView.session, new PageSource(PageSource.Type.LOGIN_VIEW), loginView.handler);
            task.setListener(new LoginTaskListener(loginView));
            task.execute();
        }
    }

    @Override
    public final void onError(String errorMessage) {
        loginView.hideLoading();
        // Shows the error message with a listener for the next step after it is closed.
        MessageDialog.create(loginView.getContext(), loginView.session, errorMessage, new LoginErrorDialogListener(this)).show();
    }

    @Override
    public final void onValidationFailed() {
        loginView.hideLoading();
        // Validation errors use a fixed string resource rather than a server message.
        MessageDialog.create(loginView.getContext(), loginView.session, R.string.niconico_sdk_prefix_live_support_validation_error, new ValidationErrorDialogListener(this)).show();
    }
}
