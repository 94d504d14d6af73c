package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.selector.SelectorScreen;

/**
 * The live-create container's listener on the selector screen.
 */
final class SelectorScreenListener implements SelectorScreen.Listener {
    /**
     * The owner is not kept, and no selector event is handled here.
     */
    SelectorScreenListener(LiveCreateContainerView owner) {
    }
}
