package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.model.api.live.LiveCreateTarget;
import jp.solveren.android.sdk.model.api.live.create.LiveCreateOption;
import jp.solveren.android.sdk.model.api.live.create.LiveCreateRequest;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.publishing.LoginTask;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

/**
 * After a successful media check, builds the live-create request and starts the create task.
 */
final class LiveCreateExecuteCallback
    implements LoginTask.Listener
{

    final LiveCreateViewListener owner;
    final boolean cameraEnabled;
    final List channelList;
    final String descriptionText;
    final boolean micEnabled;
    final LiveCreateTarget liveCreateParam;
    final boolean commentsEnabled;
    final String titleText;
    final boolean premiumEnabled;

    LiveCreateExecuteCallback(LiveCreateViewListener livecreateviewlistener, LiveCreateTarget target, String s, String s1, List list, boolean flag, boolean flag1, boolean flag2, 
            boolean flag3)
    {
        owner = livecreateviewlistener;
        liveCreateParam = target;
        titleText = s;
        descriptionText = s1;
        channelList = list;
        cameraEnabled = flag;
        micEnabled = flag1;
        commentsEnabled = flag2;
        premiumEnabled = flag3;
    }

    @Override
    public final void onSuccess()
    {
        String s = liveCreateParam.getId();
        String s1 = (new StringBuilder()).append("LiveCreateParam is ").append(titleText).append(",").append(descriptionText).append(",").append(channelList).append(",").append(s).append(",").append(cameraEnabled).append(",").append(micEnabled).toString();
        Logger.d(LiveCreateContainerView.TAG, s1);
        String s2 = owner.view.session.getConfig().getClient().getId();
        owner.view.session.getConfig().getClient();
        owner.view.session.getConfig().getClient();
        owner.view.session.getConfig().getClient();
        List<String> list = owner.view.session.getLiveState().getSettings().getOptionKeys();
        owner.view.session.getConfig().getClient();
        List<LiveCreateOption> list1 = LiveCreateOptionConverter.convert(list);
        owner.view.session.getConfig().getClient();
        // The request's last flag is the opposite of private mode.
        boolean flag = !AccountManager.getInstance().isPrivateMode();
        LiveCreateRequest request = new LiveCreateRequest(s, titleText, descriptionText, channelList, cameraEnabled, s2, micEnabled, list1, flag);
        LiveCreateTask task = new LiveCreateTask(owner.view.session, owner.view.handler, new SessionTokenProvider<>(owner.view.session), request);
        task.setCallback(new LiveCreateCallback(owner.view, commentsEnabled, titleText));
        LiveSessionListener sessionListener = new LiveSessionListener(owner.view, titleText, descriptionText, cameraEnabled, channelList, liveCreateParam);
        // Listener and premium flag are stored in the live state before execute, so they are in
        // place when the task reports back.
        owner.view.session.getLiveState().setLiveSessionListener(sessionListener);
        owner.view.session.getLiveState().setPremiumEnabled(premiumEnabled);
        task.execute();
    }

    @Override
    public final void onFailure(SdkError error)
    {
        ((LiveCreateView)owner.view.contentView.getView()).hideLoading();
        ErrorDialogs.create(owner.view.getContext(), owner.view.session, error).show();
    }
}
