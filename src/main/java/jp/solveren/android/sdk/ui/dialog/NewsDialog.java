/*
 * Shows a news item as an alert inside a dialog fragment. setup must run before the fragment is
 * shown, because onCreateDialog reads the activity and item and both the OK and the cancel
 * handlers call the listener. Each handler passes the fragment's current dialog rather than the
 * interface it receives.
 */
package jp.solveren.android.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.solveren.android.sdk.model.entity.news.NewsItem;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * Shows one news item: its title and text with an OK button. OK and cancel (when the dialog is
 * cancelable) reach the listener.
 */
public final class NewsDialog extends DialogFragment {

    public interface Listener {
        void onOk(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    Activity activity;
    NewsItem item;
    Listener listener;

    public void setup(Activity activity, SdkSession session, NewsItem item, boolean cancelable, Listener listener) {
        this.activity = activity;
        this.item = item;
        this.listener = listener;
        // A non-cancelable fragment ignores back and outside touches, so onCancel is not reached
        // and only OK reaches the listener.
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(activity).setTitle(item.getTitle()).setMessage(item.getText())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk(getDialog());
                    }
                }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The framework calls this when back or an outside touch cancels a cancelable dialog; the
        // dialog is dismissed as well.
        super.onCancel(dialog);
        listener.onCancel(getDialog());
    }
}
