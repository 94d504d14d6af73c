package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.walkthrough.WalkthroughScreen;

/**
 * The live-create container's listener on the walkthrough: once confirmed it is not shown again,
 * and the live-create view follows.
 */
final class WalkthroughListener implements WalkthroughScreen.Listener {
    final LiveCreateContainerView owner;

    WalkthroughListener(LiveCreateContainerView owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirmed() {
        // commit writes synchronously, so the flag is stored before reload runs.
        owner.walkthroughPrefs.edit().putBoolean("walkthrough_confirmed", true).commit();
        owner.reload();
    }
}
