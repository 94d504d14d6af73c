/*
 * Resumes broadcasting for a known live id after the media check: success starts
 * BroadcastStartTask with CommunityBroadcastCallback, and failure hides the create screen's
 * spinner and shows an error dialog.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.LoginTask;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class LiveResumeCallback
    implements LoginTask.Listener
{

    final LiveCreateViewListener owner;
    final String liveId;

    LiveResumeCallback(LiveCreateViewListener owner, String liveId)
    {
        this.owner = owner;
        this.liveId = liveId;
    }

    /**
     * This success path leaves the spinner as it is.
     */
    @Override
    public final void onSuccess()
    {
        (new BroadcastStartTask(owner.view.session, liveId, owner.view.handler, new SessionTokenProvider(owner.view.session), new CommunityBroadcastCallback(owner.view))).execute();
    }

    @Override
    public final void onFailure(SdkError error)
    {
        ((LiveCreateView)owner.view.contentView.getView()).hideLoading();
        ErrorDialogs.create(owner.view.getContext(), owner.view.session, error).show();
    }
}
