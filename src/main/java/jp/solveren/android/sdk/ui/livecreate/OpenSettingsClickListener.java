package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * The settings button of the live-create view's error: asks for the settings.
 */
final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final LiveCreateView view;

    OpenSettingsClickListener(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view's listener may be unset. In that case the settings button requests nothing.
        if (view.listener != null) {
            view.listener.onSettingsRequested();
        }
    }
}
