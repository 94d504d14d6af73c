/*
 * Handles the ChannelCheckTask result: success starts the broadcast for the chosen program, and
 * failure shows the channel screen's error dialog; both hide the loading overlay.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.session.error.SdkError;

final class ChannelSelectionCallback
    implements ChannelCheckTask.Callback
{

    /**
     * The container supplies the session and handler for the broadcast task.
     */
    final LiveCreateContainerView owner;
    final ChannelProgram channel;
    final ChannelSelectView view;

    ChannelSelectionCallback(LiveCreateContainerView owner, ChannelProgram channel, ChannelSelectView view)
    {
        this.owner = owner;
        this.channel = channel;
        this.view = view;
    }

    @Override
    public final void onSuccess()
    {
        (new BroadcastStartTask(owner.session, channel, owner.handler, new SessionTokenProvider(owner.session), new ChannelBroadcastCallback(owner))).execute();
        // The spinner is hidden right after BroadcastStartTask is started, without waiting for its
        // outcome, which goes to ChannelBroadcastCallback.
        view.hideLoading();
    }

    @Override
    public final void onFailure(SdkError error)
    {
        view.showErrorDialog(error);
        view.hideLoading();
    }
}
