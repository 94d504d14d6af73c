/*
 * Handles the No button of the channel-move confirmation. If ReadyPublishHandler held a live
 * status error, declining the move still shows that error through the view's error dialog.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

import jp.solveren.android.sdk.model.session.error.SdkError;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ReadyPublishHandler parent;
    final SdkError error;

    CancelDialogClickListener(ReadyPublishHandler readyPublishHandler, SdkError error) {
        this.parent = readyPublishHandler;
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.error != null) {
            this.parent.view.showErrorDialog(this.error);
        }
    }
}
