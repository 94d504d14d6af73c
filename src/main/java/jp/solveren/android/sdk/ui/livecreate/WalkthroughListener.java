package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.walkthrough.WalkthroughScreen;

/**
 * The live-create container's listener on the walkthrough.
 */
final class WalkthroughListener implements WalkthroughScreen.Listener {
    final LiveCreateView2 owner;

    WalkthroughListener(LiveCreateView2 owner) {
        this.owner = owner;
    }
}
