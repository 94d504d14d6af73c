/*
 * Keeps the detail arrow in step with the collapsible detail section: it points up on opening and
 * down on closing. Each time, the view's listener, if set, hears whether the detail is now
 * visible.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.R;

/**
 * Turns the detail arrow with the detail part and tells the view's listener.
 */
final class DetailToggleListener implements CollapsibleViewController.CollapseStateListener {
    final LiveCreateView view;

    DetailToggleListener(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public void onOpening() {
        view.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_up);
        if (view.listener != null) {
            view.listener.onDetailVisibilityChanged(true);
        }
    }

    @Override
    public void onClosing() {
        view.showDetailArrow.setImageResource(R.drawable.niconico_sdk_prefix_arrow_down);
        if (view.listener != null) {
            view.listener.onDetailVisibilityChanged(false);
        }
    }

    /**
     * Nothing is needed when closing ends, because the arrow and listener were already updated
     * when closing began.
     */
    @Override
    public void onClosed() {
    }
}
