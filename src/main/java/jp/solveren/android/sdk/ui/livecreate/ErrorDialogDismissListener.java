package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * Hears an error dialog of the live-create or the channel view close.
 */
final class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    ErrorDialogDismissListener(LiveCreateView view) {
    }

    ErrorDialogDismissListener(ChannelSelectView view) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
