/*
 * Builds alert dialogs for errors, taking the message either from an SdkError or from a string
 * resource chosen by error code. Every dialog starts with an OK button; setButton adds a second
 * one and returns this for chaining, and show builds and displays the dialog.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * An error with an OK button, and a further button when one is set.
 */
public final class ErrorDialogs {
    private final AlertDialog.Builder builder;

    private ErrorDialogs(Context context, String message) {
        // A null listener on OK means the button only dismisses the dialog.
        builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null);
    }

    public static ErrorDialogs create(Context context, SdkSession session, SdkError error) {
        return new ErrorDialogs(context, error.getMessage());
    }

    public static ErrorDialogs create(Context context, SdkSession session, SdkError error,
            DialogInterface.OnDismissListener dismissListener) {
        ErrorDialogs dialog = new ErrorDialogs(context, error.getMessage());
        // The dismiss listener runs however the dialog closes, whether by OK, the added button or
        // a cancel.
        dialog.builder.setOnDismissListener(dismissListener);
        return dialog;
    }

    public static ErrorDialogs create(Context context, SdkSession session, NicoNicoError.ErrorCode errorCode) {
        return new ErrorDialogs(context, context.getString(messageOf(errorCode)));
    }

    private static int messageOf(NicoNicoError.ErrorCode errorCode) {
        // Each title or description validation code maps to its own message; any other code falls
        // through to the description invalid-characters message.
        switch (errorCode) {
            case UPLOAD_VALIDATION_TITLE_OVER:
                return R.string.niconico_sdk_prefix_livecreateview_title_length_over;
            case UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS:
                return R.string.niconico_sdk_prefix_livecreateview_title_invalid_character;
            case UPLOAD_VALIDATION_DESCRIPTION_OVER:
                return R.string.niconico_sdk_prefix_livecreateview_description_length_over;
            default:
                return R.string.niconico_sdk_prefix_livecreateview_description_invalid_characters;
        }
    }

    public ErrorDialogs setButton(int buttonId, DialogInterface.OnClickListener listener) {
        // The builder keeps one negative button, so a second call replaces the first extra button.
        builder.setNegativeButton(buttonId, listener);
        return this;
    }

    public void show() {
        // Each call builds and shows a new dialog from the same builder.
        builder.show();
    }
}
