package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.model.entity.account.AccountProfile;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.ui.account.AccountCreateTask;
import jp.solveren.android.sdk.ui.account.create.AccountCreateProfileView;
import jp.solveren.android.sdk.ui.account.create.AccountCreateView;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

/**
 * Result of the account creation task; in both cases it first clears the loading overlay on the
 * account create view.
 */
final class ProfileViewListener implements AccountCreateTask.Listener {

    final AccountCreateViewListener owner;

    ProfileViewListener(AccountCreateViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AccountProfile profile) {
        ((AccountCreateView) owner.containerView.accountCreateView.getView()).hideLoading();
        // The new profile view is built from the mail address, password and account id of the
        // created profile, then pushed onto the container's view stack.
        AccountCreateProfileView profileView = new AccountCreateProfileView(owner.containerView.getContext(), owner.containerView.session,
                profile.getMailAddress(), profile.getPassword(), profile.getAccountId());
        profileView.setSdkAccountCreateProfileViewListener(new ProfileCreateListener(owner.containerView, profileView, owner.navigationListener));
        owner.containerView.showView(profileView);
    }

    @Override
    public final void onError(ApiError failure) {
        ((AccountCreateView) owner.containerView.accountCreateView.getView()).hideLoading();
        // The create view stays on screen, so the user can retry after the error.
        ErrorDialogs.create(owner.containerView.getContext(), owner.containerView.session, failure).show();
    }
}
