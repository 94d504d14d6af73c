/*
 * Ends the transition that LiveCreateView.onAnimationStart begins once the news dialogs finish, on
 * success or failure alike. Each path reloads the account, removes the spinner and clears
 * animating, which allows clicks again.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.dialog.NewsDialogManager;

final class LiveCreateNewsListener implements NewsDialogManager.Listener {
    final LiveCreateView view;

    LiveCreateNewsListener(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public final void onComplete() {
        this.view.reloadAccount();
        this.view.hideLoading();
        this.view.animating = false;
    }

    @Override
    public final void onFailure() {
        this.view.reloadAccount();
        this.view.hideLoading();
        this.view.animating = false;
    }
}
