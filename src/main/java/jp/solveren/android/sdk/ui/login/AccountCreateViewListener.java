package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.ui.account.AccountCreateTask;
import jp.solveren.android.sdk.ui.account.create.AccountCreateController;
import jp.solveren.android.sdk.ui.account.create.AccountCreateView;

/**
 * The login container's listener on the account creation screen: it creates the account and
 * ProfileViewListener goes on from the outcome. The profile screen goes on to the news the same way
 * as the news screen's listener.
 */
final class AccountCreateViewListener implements AccountCreateController.Listener {
    final LoginContainerView containerView;
    /**
     * This is kept for ProfileViewListener, which gets the whole listener.
     */
    final NewsViewListener navigationListener;

    AccountCreateViewListener(LoginContainerView containerView, NewsViewListener navigationListener) {
        this.containerView = containerView;
        this.navigationListener = navigationListener;
    }

    @Override
    public final void onCreateAccount(String mailAddress, String password) {
        ((AccountCreateView) containerView.accountCreateView.getView()).showLoading();
        AccountCreateTask task = new AccountCreateTask(containerView.handler, mailAddress, password);
        // The outcome goes to ProfileViewListener, which reaches the container and the navigation
        // listener through this listener.
        task.setListener(new ProfileViewListener(this));
        task.execute();
    }
}
