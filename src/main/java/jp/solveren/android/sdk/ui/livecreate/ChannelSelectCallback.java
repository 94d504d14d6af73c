/*
 * Continues channel selection after the media check. On success it shows the channel screen's
 * spinner and runs a ChannelCheckTask for the chosen program; on failure it drops the spinner and
 * shows an error dialog.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.LoginTask;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class ChannelSelectCallback
    implements LoginTask.Listener
{

    /**
     * owner.view is the channel screen; owner.owner.view is the container whose session and
     * handler the task uses.
     */
    final ChannelViewListener owner;
    final ChannelProgram channel;

    ChannelSelectCallback(ChannelViewListener owner, ChannelProgram channel)
    {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onSuccess()
    {
        owner.view.showLoading();
        ChannelCheckTask checkTask = new ChannelCheckTask(owner.owner.view.session, owner.owner.view.handler, new SessionTokenProvider<>(owner.owner.view.session));
        checkTask.setCallback(new ChannelSelectionCallback(owner.owner.view, channel, owner.view));
        // The task receives exactly one argument, the program id.
        checkTask.execute(new String[] {
            channel.getId()
        });
    }

    @Override
    public final void onFailure(SdkError error)
    {
        owner.view.hideLoading();
        ErrorDialogs.create(owner.owner.view.getContext(), owner.owner.view.session, error).show();
    }
}
