package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * Hears an error dialog of the live-create or the channel view close; the channel view can then
 * show its next error.
 */
final class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final ChannelSelectView channelView;

    /**
     * From the live-create view nothing is tracked, so dismissing does nothing.
     */
    ErrorDialogDismissListener(LiveCreateView view) {
        this.channelView = null;
    }

    ErrorDialogDismissListener(ChannelSelectView view) {
        this.channelView = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag lets the channel view show its next error dialog.
        if (channelView != null) {
            channelView.isDialogShown = false;
        }
    }
}
