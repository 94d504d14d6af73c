/*
 * Receives the account load. A success shows the account name and goes into PublishState. A
 * failure only shows an error dialog, so no user arrives and no ready dispatch happens in that
 * round.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.task.UserInfoTask;

final class UserInfoLoadListener implements UserInfoTask.Listener {
    final LiveCreateView view;

    UserInfoLoadListener(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public final void onUserInfoLoaded(AccountInfo user) {
        this.view.accountNameText.setText(user.getName());
        this.view.publishState.setUser(user);
    }

    @Override
    public final void onError(SdkError error) {
        this.view.showErrorDialog(error);
    }
}
