package jp.solveren.android.sdk.ui.login;

import jp.solveren.android.sdk.ui.account.create.AccountCreateProfileView;

/**
 * The login container's listener on the profile of a created account.
 */
final class ProfileCreateListener implements AccountCreateProfileView.Listener {
    ProfileCreateListener(LoginContainerView containerView, AccountCreateProfileView profileView,
            NewsViewListener navigationListener) {
    }
}
