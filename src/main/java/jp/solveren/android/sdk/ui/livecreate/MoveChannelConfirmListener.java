/*
 * When the user confirms moving to the channel, passes on the programs and account this listener
 * was built with to the listener of the parent's view. It does nothing if no listener is set.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.model.api.account.AccountInfo;

/**
 * The yes button of the move-to-channel question: passes the provided programs on.
 */
final class MoveChannelConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Only its view's listener is read, and only at click time.
     */
    final ReadyPublishHandler parent;
    final List<LiveProgram> programs;
    final AccountInfo user;

    MoveChannelConfirmListener(ReadyPublishHandler parent, List<LiveProgram> programs, AccountInfo user) {
        this.parent = parent;
        this.programs = programs;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parent.view.listener != null) {
            parent.view.listener.onChannelProvideConfirmed(programs, user);
        }
    }
}
