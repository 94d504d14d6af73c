package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * The OK button of the live-create view's message.
 */
final class MessageIdDialogListener implements DialogInterface.OnClickListener {
    /**
     * The view is not kept. A click on this button does nothing here.
     */
    MessageIdDialogListener(LiveCreateView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
