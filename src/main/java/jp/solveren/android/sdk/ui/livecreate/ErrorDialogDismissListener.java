package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * Hears an error dialog of the live-create or the channel view close.
 */
final class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final LiveCreateView liveCreateView;
    final ChannelSelectView channelView;

    ErrorDialogDismissListener(LiveCreateView view) {
        this.liveCreateView = view;
        this.channelView = null;
    }

    ErrorDialogDismissListener(ChannelSelectView view) {
        this.liveCreateView = null;
        this.channelView = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
