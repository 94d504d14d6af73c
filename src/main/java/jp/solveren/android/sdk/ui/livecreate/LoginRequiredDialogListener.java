package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * The OK button of the need-login message: asks for the account menu, where the user logs in.
 */
final class LoginRequiredDialogListener implements DialogInterface.OnClickListener {
    final LiveCreateStateListener parent;

    LoginRequiredDialogListener(LiveCreateStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The owner's listener may be unset. In that case the OK button asks for nothing.
        if (parent.owner.listener != null) {
            parent.owner.listener.onAccountMenuClicked();
        }
    }
}
