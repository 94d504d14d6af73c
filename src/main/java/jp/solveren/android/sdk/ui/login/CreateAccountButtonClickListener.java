/*
 * Hands the create-account click to the login view's listener, but only once the displayable is
 * ready for display and a listener is set; clicks before that are dropped.
 */
package jp.solveren.android.sdk.ui.login;

import android.view.View;

import jp.solveren.android.sdk.ui.common.Displayable;

/**
 * The create-account button: the login view's listener hears it.
 */
final class CreateAccountButtonClickListener implements View.OnClickListener {

    final LoginView loginView;
    final Displayable displayable;

    CreateAccountButtonClickListener(LoginView loginView, Displayable displayable) {
        this.loginView = loginView;
        this.displayable = displayable;
    }

    @Override
    public final void onClick(View view) {
        if (displayable.isReadyForDisplay() && loginView.listener != null) {
            loginView.listener.onCreateAccount();
        }
    }
}
