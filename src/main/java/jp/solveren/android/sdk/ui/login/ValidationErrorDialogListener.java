package jp.solveren.android.sdk.ui.login;

import android.content.DialogInterface;

/**
 * A device that cannot broadcast gives up the login: the login view's listener hears a cancel.
 */
final class ValidationErrorDialogListener implements DialogInterface.OnClickListener {

    final LoginCallback callback;

    ValidationErrorDialogListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button of this dialog ends in a cancel. With no listener set, nothing further
        // happens.
        if (callback.loginView.listener != null) {
            callback.loginView.listener.onCancel();
        }
    }
}
