package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.ui.GuardedClickListener;
import jp.solveren.android.sdk.ui.SdkNavigation;

/**
 * The account row: on the live-create view it asks for the account menu, on the channel view it
 * opens the panel, each when its screen allows it.
 */
final class AccountMenuClickListener implements View.OnClickListener {
    final LiveCreateView liveCreateView;
    final GuardedClickListener.Guard guard;
    final ChannelSelectView channelView;
    final SdkNavigation.Cancelable cancelable;

    AccountMenuClickListener(LiveCreateView view, GuardedClickListener.Guard guard) {
        this.liveCreateView = view;
        this.guard = guard;
        this.channelView = null;
        this.cancelable = null;
    }

    AccountMenuClickListener(ChannelSelectView view, SdkNavigation.Cancelable cancelable) {
        this.liveCreateView = null;
        this.guard = null;
        this.channelView = view;
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(View v) {
        // Which constructor was used decides the branch; only the first sets a live-create view.
        if (liveCreateView != null) {
            // The guard is asked first; a missing listener makes the click do nothing.
            if (guard.isClickAllowed() && liveCreateView.listener != null) {
                liveCreateView.listener.onAccountMenuClicked();
            }
        } else if (cancelable.isCancelable() && channelView.listener != null) {
            // Channel view branch: acts only while the screen is cancelable and has a listener.
            channelView.listener.onPanelOpened();
        }
    }
}
