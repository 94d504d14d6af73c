package jp.solveren.android.sdk.ui.login;

import android.view.View;

import jp.solveren.android.sdk.ui.common.Displayable;

/**
 * The box for those new to the service: the login view's listener hears it.
 */
final class ForNiconicoBoxClickListener implements View.OnClickListener {

    final LoginView loginView;
    final Displayable displayable;

    ForNiconicoBoxClickListener(LoginView loginView, Displayable displayable) {
        this.loginView = loginView;
        this.displayable = displayable;
    }

    @Override
    public final void onClick(View view) {
        // Clicks before the view is ready for display, or with no listener set, are ignored.
        if (displayable.isReadyForDisplay() && loginView.listener != null) {
            loginView.listener.onForNiconicoInfo();
        }
    }
}
