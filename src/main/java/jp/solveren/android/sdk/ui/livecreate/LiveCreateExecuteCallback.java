/*
 * Runs after the media check for a new live. It assembles a LiveCreateRequest from the captured
 * form values plus the client id, the converted live option keys and the public/private mode,
 * stores session-level state, and executes LiveCreateTask with a LiveCreateCallback. On failure it
 * hides the create screen's spinner and shows an error dialog.
 */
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

final class LiveCreateExecuteCallback
    implements LoginTask.Listener
{

    final LiveCreateViewListener owner;
    final boolean cameraEnabled;
    /**
     * Raw List; the caller passes List<LiveTag>.
     */
    final List tags;
    final String descriptionText;
    final boolean micEnabled;
    final LiveCreateTarget liveCreateParam;
    final boolean commentsEnabled;
    final String titleText;
    final boolean premiumEnabled;

    LiveCreateExecuteCallback(LiveCreateViewListener owner, LiveCreateTarget target, String title, String description, List tags, boolean cameraEnabled, boolean micEnabled, boolean commentsEnabled,
            boolean premiumEnabled)
    {
        this.owner = owner;
        liveCreateParam = target;
        titleText = title;
        descriptionText = description;
        this.tags = tags;
        this.cameraEnabled = cameraEnabled;
        this.micEnabled = micEnabled;
        this.commentsEnabled = commentsEnabled;
        this.premiumEnabled = premiumEnabled;
    }

    @Override
    public final void onSuccess()
    {
        String targetId = liveCreateParam.getId();
        // Debug log of the form values; the title and description appear in it as entered.
        Logger.d(LiveCreateContainerView.TAG, (new StringBuilder()).append("LiveCreateParam is ").append(titleText).append(",").append(descriptionText).append(",").append(tags).append(",").append(targetId).append(",").append(cameraEnabled).append(",").append(micEnabled).toString());
        String clientId = owner.view.session.getConfig().getClient().getId();
        owner.view.session.getConfig().getClient();
        owner.view.session.getConfig().getClient();
        owner.view.session.getConfig().getClient();
        List<String> optionKeys = owner.view.session.getLiveState().getSettings().getOptionKeys();
        owner.view.session.getConfig().getClient();
        List<LiveCreateOption> options = LiveCreateOptionConverter.convert(optionKeys);
        owner.view.session.getConfig().getClient();
        // Example: with private mode on, publicLive is false.
        boolean publicLive = !AccountManager.getInstance().isPrivateMode();
        // Argument order matters: clientId sits between the camera and mic flags.
        LiveCreateRequest request = new LiveCreateRequest(targetId, titleText, descriptionText, tags, cameraEnabled, clientId, micEnabled, options, publicLive);
        LiveCreateTask task = new LiveCreateTask(owner.view.session, owner.view.handler, new SessionTokenProvider<>(owner.view.session), request);
        // commentsEnabled goes to LiveCreateCallback, which uses it to decide whether to post
        // after creation.
        task.setCallback(new LiveCreateCallback(owner.view, commentsEnabled, titleText));
        // The listener receives the same title, description, camera flag, tags and target as the
        // request.
        LiveSessionListener sessionListener = new LiveSessionListener(owner.view, titleText, descriptionText, cameraEnabled, tags, liveCreateParam);
        // The session listener and premium flag are stored on the live state before execute, so
        // they are in place before the task runs.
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
