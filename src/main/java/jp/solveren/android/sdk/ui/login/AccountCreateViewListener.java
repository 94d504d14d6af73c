package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.ui.account.create.AccountCreateController;

/**
 * The login container's listener on the account creation screen; it goes on to the news the same
 * way as the news screen's listener.
 */
final class AccountCreateViewListener implements AccountCreateController.Listener {
    final LoginContainerView containerView;
    final NewsViewListener navigationListener;

    AccountCreateViewListener(LoginContainerView containerView, NewsViewListener navigationListener) {
        this.containerView = containerView;
        this.navigationListener = navigationListener;
    }
}
