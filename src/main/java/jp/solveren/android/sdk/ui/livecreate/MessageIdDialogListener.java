package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * The OK button of the live-create view's message.
 */
final class MessageIdDialogListener implements DialogInterface.OnClickListener {
    final LiveCreateView view;

    MessageIdDialogListener(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
