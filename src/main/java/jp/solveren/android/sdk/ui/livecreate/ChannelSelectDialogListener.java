/*
 * Handles the confirm dialog's button: it saves the camera and microphone switches into the
 * session's broadcast device settings, then reports the selected program.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;

import jp.solveren.android.sdk.model.api.live.ChannelProgram;

final class ChannelSelectDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final StartChannelClickListener owner;

    ChannelSelectDialogListener(StartChannelClickListener clickListener)
    {
        owner = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The pressed button is not checked, so any button routed here confirms.
        owner.channelView.userSession.getBroadcastState().getDeviceSettings().setCameraEnabled(owner.channelView.cameraMicSelector.isCameraEnabled());
        owner.channelView.userSession.getBroadcastState().getDeviceSettings().setMicrophoneEnabled(owner.channelView.cameraMicSelector.isMicEnabled());
        // With a null listener the device settings are still saved.
        if (owner.channelView.listener != null)
            owner.channelView.listener.onChannelConfirmed((ChannelProgram)owner.channelSelector.getCurrentItem());
    }
}
