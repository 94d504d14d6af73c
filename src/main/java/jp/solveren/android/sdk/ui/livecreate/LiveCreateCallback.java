/*
 * Handles the LiveCreateTask result. On creation it starts the broadcast for the new live id and,
 * if comments were enabled, also runs a PostCreateTask; on failure it hides the create screen's
 * spinner and shows an error dialog.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

final class LiveCreateCallback
    implements LiveCreateTask.Callback
{

    final LiveCreateContainerView owner;
    final boolean commentsEnabled;
    final String liveName;

    LiveCreateCallback(LiveCreateContainerView owner, boolean commentsEnabled, String liveName)
    {
        this.owner = owner;
        this.commentsEnabled = commentsEnabled;
        this.liveName = liveName;
    }

    @Override
    public final void onCreated(String liveId)
    {
        new BroadcastStartTask(owner.session, liveId, owner.handler, new SessionTokenProvider(owner.session), new CommunityBroadcastCallback(owner)).execute();
        // Both tasks start back to back; PostCreateTask does not wait for the broadcast to start.
        if (commentsEnabled)
        {
            new PostCreateTask(this, liveId).execute();
        }
    }

    @Override
    public final void onFailure(SdkError error)
    {
        ((LiveCreateView)owner.contentView.getView()).hideLoading();
        ErrorDialogs.create(owner.getContext(), owner.session, error).show();
    }
}
