package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.ui.account.create.AccountCreateProfileView;

/**
 * The login container's listener on the profile of a created account.
 */
final class ProfileCreateListener implements AccountCreateProfileView.Listener {
    final LoginContainerView containerView;
    final AccountCreateProfileView profileView;
    final NewsViewListener navigationListener;

    ProfileCreateListener(LoginContainerView containerView, AccountCreateProfileView profileView, NewsViewListener navigationListener) {
        this.containerView = containerView;
        this.profileView = profileView;
        this.navigationListener = navigationListener;
    }
}
