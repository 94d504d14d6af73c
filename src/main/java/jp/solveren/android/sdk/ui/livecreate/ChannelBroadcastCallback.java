/*
 * Receives the outcome of starting a channel broadcast for the live-create container. On success
 * it forwards the channel program, program info and stream info to the container's program
 * listener when one is set, then closes the container. On failure it shows the session's error
 * dialog with an extra settings button.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.api.live.LiveProgramInfo;
import jp.solveren.android.sdk.model.api.live.LiveStreamInfo;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

/**
 * Result of starting a channel live: once it is on air the container hands the program on and
 * closes; a failure offers the settings.
 */
final class ChannelBroadcastCallback implements BroadcastStartTask.Callback {
    final LiveCreateContainerView owner;

    ChannelBroadcastCallback(LiveCreateContainerView owner) {
        this.owner = owner;
    }

    @Override
    public void onStarted(ChannelProgram channelProgram, LiveProgramInfo programInfo, LiveStreamInfo streamInfo) {
        // The listener is optional; without one the container still closes and the start result
        // goes nowhere.
        if (owner.programInformationListener != null) {
            owner.programInformationListener.onProgramInformationChanged(channelProgram, programInfo, streamInfo);
        }
        owner.close();
    }

    @Override
    public void onFailure(SdkError error) {
        ErrorDialogs.create(owner.getContext(), owner.session, error)
                .setButton(R.string.niconico_sdk_prefix_livecreateview_setting, new SettingsDialogClickListener(this)).show();
    }
}
