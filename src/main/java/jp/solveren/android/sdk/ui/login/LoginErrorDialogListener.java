package jp.solveren.android.sdk.ui.login;

import android.content.DialogInterface;

/**
 * After a login error the form stays, ready for the password again.
 */
final class LoginErrorDialogListener implements DialogInterface.OnClickListener {

    final LoginCallback callback;

    LoginErrorDialogListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whichever dialog button was pressed, focus goes back to the password field for another
        // try.
        callback.loginView.passwordField.requestFocus();
    }
}
