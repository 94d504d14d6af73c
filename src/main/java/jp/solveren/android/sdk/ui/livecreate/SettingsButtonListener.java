package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

/**
 * The settings button of the channel view's error: opens the panel.
 */
final class SettingsButtonListener implements DialogInterface.OnClickListener {
    final ChannelSelectView owner;

    SettingsButtonListener(ChannelSelectView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener on the channel view, the settings button opens nothing.
        if (owner.listener != null) {
            owner.listener.onPanelOpened();
        }
    }
}
