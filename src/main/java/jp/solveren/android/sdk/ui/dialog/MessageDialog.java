/*
 * Builds message dialogs that back and outside touches cannot close, so the user has to press a
 * button. The factories set the message from text or a resource and the positive button, labelled
 * OK or with a given label; addButton then fills the other slots and returns this for chaining.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * A message with an OK button, or with a button of its own and more added.
 */
public final class MessageDialog {
    private final AlertDialog.Builder builder;
    private boolean hasNegative;

    private MessageDialog(Context context, CharSequence message) {
        builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
    }

    public static MessageDialog create(Context context, SdkSession session, int messageId,
            DialogInterface.OnClickListener listener) {
        // Resolves the resource to text and delegates, so both message forms end with an OK
        // button.
        return create(context, session, context.getString(messageId), listener);
    }

    public static MessageDialog create(Context context, SdkSession session, String message,
            DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(context, message);
        dialog.builder.setPositiveButton(android.R.string.ok, listener);
        return dialog;
    }

    public static MessageDialog create(Context context, SdkSession session, int messageId, int buttonId,
            DialogInterface.OnClickListener listener) {
        MessageDialog dialog = new MessageDialog(context, context.getString(messageId));
        dialog.builder.setPositiveButton(buttonId, listener);
        return dialog;
    }

    /**
     * The first added button is the negative one, the second the neutral one.
     */
    public MessageDialog addButton(int buttonId, DialogInterface.OnClickListener listener) {
        // Example: addButton(a), addButton(b), addButton(c) makes a the negative button and b the
        // neutral one, and c then replaces b, because the builder keeps one neutral button.
        if (!hasNegative) {
            builder.setNegativeButton(buttonId, listener);
            hasNegative = true;
        } else {
            builder.setNeutralButton(buttonId, listener);
        }
        return this;
    }

    public void show() {
        // Each call creates and shows a new dialog from the builder.
        builder.show();
    }
}
