package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * The Twitter toggle of the live-create view.
 */
final class TwitterToggleClickListener extends GuardedClickListener {
    final LiveCreateView view;

    TwitterToggleClickListener(LiveCreateView view, Guard guard) {
        super(guard);
        this.view = view;
    }

    @Override
    protected void onGuardedClick() {
    }
}
