package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.ui.dialog.NewsDialogManager;

/**
 * Whether news completes or fails, login validation runs next, so a news error never blocks login.
 */
final class LoginNewsListener implements NewsDialogManager.Listener {

    final LoginView loginView;

    LoginNewsListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final void onComplete() {
        loginView.showLoading();

        // validate reports back through LoginCallback.
        AccountManager.getInstance().validate(loginView.handler, new LoginCallback(loginView));

        // The overlay is hidden and animating cleared right after the validate call is made;
        // LoginCallback may hide the overlay again on its own results.
        loginView.hideLoading();
        loginView.animating = false;
    }

    @Override
    public final void onFailure() {
        loginView.showLoading();

        AccountManager.getInstance().validate(loginView.handler, new LoginCallback(loginView));

        loginView.hideLoading();
        loginView.animating = false;
    }
}
