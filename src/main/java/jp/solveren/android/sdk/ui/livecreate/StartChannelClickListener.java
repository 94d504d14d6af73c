/*
 * Asks the user to confirm starting the chosen channel program, but only while the navigation
 * allows it.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.SdkNavigation;
import jp.solveren.android.sdk.ui.dialog.MessageDialog;

/**
 * The start button of the channel view: asks to confirm the chosen channel program.
 */
final class StartChannelClickListener implements View.OnClickListener {
    final ChannelSelectView channelView;
    final SdkNavigation.Cancelable cancelable;
    final SdkLiveChannelSelectorView channelSelector;

    StartChannelClickListener(ChannelSelectView channelView, SdkNavigation.Cancelable cancelable,
            SdkLiveChannelSelectorView channelSelector) {
        this.channelView = channelView;
        this.cancelable = cancelable;
        this.channelSelector = channelSelector;
    }

    @Override
    public void onClick(View v) {
        // While the navigation is not cancelable, the click does nothing.
        if (cancelable.isCancelable()) {
            // Passing this lets ChannelSelectDialogListener reach the channel view and the
            // selector after Yes; the No button has no listener of its own.
            MessageDialog.create(channelView.getContext(), channelView.userSession,
                    R.string.niconico_sdk_prefix_livechannelview_start_confirm, R.string.niconico_sdk_prefix_yes,
                    new ChannelSelectDialogListener(this))
                    .addButton(R.string.niconico_sdk_prefix_no, null).show();
        }
    }
}
