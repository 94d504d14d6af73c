package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.List;

import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.api.live.LiveCreateTarget;
import jp.solveren.android.sdk.model.api.live.LiveTag;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * Routes events from the live-create screen to the container and starts the matching tasks.
 */
final class LiveCreateViewListener
    implements LiveCreateView.Listener
{

    final LiveCreateContainerView view;

    LiveCreateViewListener(LiveCreateContainerView livecreateview2)
    {
        view = livecreateview2;
    }

    @Override
    public final void onLoginRequested()
    {
        view.showView((View)view.loginForm.getView());
    }

    @Override
    public final void onIdEntered(String s)
    {
        ((LiveCreateView)view.contentView.getView()).showLoading();
        // Media check first; the callback starts the broadcast on the entered id only if the check
        // succeeds.
        view.runMediaCheck(false, new LiveCreateErrorCallback(this, s));
    }

    @Override
    public final void onChannelsLoaded(List<ChannelProgram> list, AccountInfo accountInfo)
    {
        LiveCreateContainerView livecreateview2 = view;
        Activity activity = view.activity;
        SdkSession sdksession = view.session;
        Handler handler = view.handler;
        // A new channel view is built on every load, with the loaded list and the account name.
        ChannelSelectView channelselectview = new ChannelSelectView(activity, sdksession, list, accountInfo);
        channelselectview.setSdkLiveChannelViewListener(new ChannelViewListener(this, channelselectview));
        livecreateview2.showView(channelselectview);
    }

    @Override
    public final void onCreateRequested(LiveCreateTarget target, String s, String s1, List<LiveTag> list, boolean flag, boolean flag1, boolean flag2, boolean flag3)
    {
        ((LiveCreateView)view.contentView.getView()).showLoading();
        // All create parameters are held by the callback and used only once the media check
        // succeeds.
        view.runMediaCheck(false, new LiveCreateExecuteCallback(this, target, s, s1, list, flag, flag1, flag2, flag3));
    }

    @Override
    public final void onSelectorToggled(boolean flag)
    {
        if (flag)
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

    @Override
    public final void onChannelsRequested()
    {
        ((LiveCreateView)view.contentView.getView()).showLoading();
        (new ChannelLoadTask(this)).execute();
    }
}
