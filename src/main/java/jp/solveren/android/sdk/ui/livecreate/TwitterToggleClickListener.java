package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.ui.GuardedClickListener;

/**
 * The Twitter toggle of the live-create view.
 */
final class TwitterToggleClickListener extends GuardedClickListener {
    /**
     * The view is not kept. A click that reaches onGuardedClick does nothing.
     */
    TwitterToggleClickListener(LiveCreateView view, Guard guard) {
        super(guard);
    }

    @Override
    protected void onGuardedClick() {
    }
}
