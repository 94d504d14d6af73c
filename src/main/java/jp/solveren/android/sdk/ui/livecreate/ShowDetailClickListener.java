package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * Opens or closes the detail part of the live-create view.
 */
final class ShowDetailClickListener extends GuardedClickListener {
    final LiveCreateView view;

    /**
     * The guard is passed to GuardedClickListener, which calls onGuardedClick.
     */
    ShowDetailClickListener(LiveCreateView view, Guard guard) {
        super(guard);
        this.view = view;
    }

    @Override
    protected void onGuardedClick() {
        // Each click flips the toggle, so the result depends on its current state.
        view.detailToggle.toggle();
    }
}
