package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.LoginTask;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

/**
 * After a successful media check, starts the broadcast for the stored id.
 */
final class LiveCreateErrorCallback
    implements LoginTask.Listener
{

    final LiveCreateViewListener owner;
    /**
     * Holds the string entered by the user and passed on to BroadcastStartTask.
     */
    final String channelName;

    LiveCreateErrorCallback(LiveCreateViewListener livecreateviewlistener, String s)
    {
        owner = livecreateviewlistener;
        channelName = s;
    }

    @Override
    public final void onSuccess()
    {
        (new BroadcastStartTask(owner.view.session, channelName, owner.view.handler, new SessionTokenProvider(owner.view.session), new CommunityBroadcastCallback(owner.view))).execute();
    }

    @Override
    public final void onFailure(SdkError error)
    {
        ((LiveCreateView)owner.view.contentView.getView()).hideLoading();
        ErrorDialogs.create(owner.view.getContext(), owner.view.session, error).show();
    }
}
