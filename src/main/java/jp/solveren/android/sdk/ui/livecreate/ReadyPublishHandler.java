/*
 * Decides what follows once PublishState holds the user, the programs and the status.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.dialog.MessageDialog;

final class ReadyPublishHandler implements LiveCreateView.PublishState.ReadyCallback {
    final LiveCreateView view;

    ReadyPublishHandler(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public final void onReady(final AccountInfo user, final SdkError error, final List<LiveProgram> programs) {
        this.view.hideLoading();
        // Channel programs come first. When any exist, the user is asked whether to move to them,
        // and the status error waits behind the No button. With no programs, any error is shown
        // directly, and with neither, only the spinner goes away.
        if (!programs.isEmpty()) {
            MessageDialog.create(this.view.getContext(), this.view.session,
                    R.string.niconico_sdk_prefix_livecreateview_move_channel_provide_confirm,
                    R.string.niconico_sdk_prefix_yes, new MoveChannelConfirmListener(this, programs, user))
                    .addButton(R.string.niconico_sdk_prefix_no, new CancelDialogClickListener(this, error)).show();
        } else if (error != null) {
            this.view.showErrorDialog(error);
        }
    }
}
