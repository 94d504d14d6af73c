package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * The OK button of the live-create view's text message.
 */
final class MessageTextDialogListener implements DialogInterface.OnClickListener {
    /**
     * The view is not kept. A click on this button does nothing here.
     */
    MessageTextDialogListener(LiveCreateView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
