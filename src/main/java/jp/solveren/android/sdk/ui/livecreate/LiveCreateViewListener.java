/*
 * Translates create-screen events into container actions: it switches between the login form,
 * selector and channel screens, closes the container, and starts tasks behind a loading overlay.
 * Creating or resuming a live runs a media check first, with the channel flag false.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import java.util.List;

import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.api.live.LiveCreateTarget;
import jp.solveren.android.sdk.model.api.live.LiveTag;

final class LiveCreateViewListener
    implements LiveCreateView.Listener
{

    final LiveCreateContainerView view;

    LiveCreateViewListener(LiveCreateContainerView container)
    {
        view = container;
    }

    @Override
    public final void onLoginRequested()
    {
        view.showView((View)view.loginForm.getView());
    }

    @Override
    public final void onIdEntered(String liveId)
    {
        ((LiveCreateView)view.contentView.getView()).showLoading();
        // The entered id is passed on, through LiveResumeCallback, to start broadcasting.
        view.runMediaCheck(false, new LiveResumeCallback(this, liveId));
    }

    @Override
    public final void onChannelsLoaded(List<ChannelProgram> programs, AccountInfo accountInfo)
    {
        // A new channel screen is built on each load; the list must not be empty, because the
        // screen shows its first entry.
        ChannelSelectView channelView = new ChannelSelectView(view.activity, view.session, programs, accountInfo);
        channelView.setSdkLiveChannelViewListener(new ChannelViewListener(this, channelView));
        view.showView(channelView);
    }

    @Override
    public final void onCreateRequested(LiveCreateTarget target, String title, String description, List<LiveTag> tags, boolean cameraEnabled, boolean micEnabled, boolean commentsEnabled, boolean premiumEnabled)
    {
        ((LiveCreateView)view.contentView.getView()).showLoading();
        // The form values are captured in the callback and used only after the media check
        // succeeds.
        view.runMediaCheck(false, new LiveCreateExecuteCallback(this, target, title, description, tags, cameraEnabled, micEnabled, commentsEnabled, premiumEnabled));
    }

    @Override
    public final void onSelectorToggled(boolean shown)
    {
        if (shown)
        {
            view.showView((View)view.selectorView.getView());
            return;
        } else
        {
            view.hideView((View)view.selectorView.getView());
            return;
        }
    }

    @Override
    public final void onCloseRequested()
    {
        view.close();
    }

    /**
     * The spinner is shown before ChannelLoadTask starts, and this listener is handed to the task.
     */
    @Override
    public final void onChannelsRequested()
    {
        ((LiveCreateView)view.contentView.getView()).showLoading();
        (new ChannelLoadTask(this)).execute();
    }
}
