package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.core.api.live.PermittedAudience;
import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.api.account.MemberType;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The content screen of the live-create container: the live-create view, whose events it passes on
 * to the container's listener; its camera stays off unless the game permits it. A live to create
 * takes the timeshift and the community-only switch as its option keys, and the tags of the live
 * being created.
 */
final class LiveCreateScreen implements LiveCreateView.LiveCreateViewListener {
    static final String OPTION_TIMESHIFT = "timeshift";
    static final String OPTION_COMMUNITY_ONLY = "community_only";

    private final LiveCreateView view;
    final SdkSession session;
    LiveCreateView.Listener listener;

    LiveCreateScreen(Activity activity, SdkSession session, Handler handler) {
        this.session = session;
        view = new LiveCreateView(activity, session, handler);
        view.setSdkLiveCreateViewListener(this);
        // Camera use is forbidden whenever the session config does not permit the camera.
        view.setCameraUseForbidden(!session.getConfig().isCameraPermitted());
    }

    void setListener(LiveCreateView.Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns the LiveCreateView as Object; callers cast it back to LiveCreateView.
     */
    Object getView() {
        return view;
    }

    /**
     * Shows the program as the one that is running.
     */
    void setProgram(LiveProgram program) {
        view.setLiveResumeMode(program);
    }

    /**
     * setListener must be called before any view event, or these forwarding calls throw
     * NullPointerException.
     */
    @Override
    public void onAccountMenuClicked() {
        listener.onLoginRequested();
    }

    /**
     * Detail visibility is not passed on.
     */
    @Override
    public void onDetailVisibilityChanged(boolean isShown) {
    }

    @Override
    public void onReset() {
        listener.onCloseRequested();
    }

    @Override
    public void onSettingsRequested() {
        listener.onSelectorToggled(true);
    }

    @Override
    public void onCreateLive(Community community, String title, String description,
            List<PermittedAudience> permittedAudiences, boolean isTimeShiftEnabled, boolean cameraAndMicEnabled,
            boolean willShareToTwitter, boolean isDetailShown) {
        // The settings' own key list is changed in place, so the choice stays in the session. It
        // is rebuilt from empty on every create.
        List<String> options = session.getLiveState().getSettings().getOptionKeys();
        options.clear();
        if (isTimeShiftEnabled) {
            options.add(OPTION_TIMESHIFT);
        }
        // The community-only key is added only when COMMUNITY_USER is among the permitted
        // audiences. Other audiences add no key.
        if (permittedAudiences.contains(PermittedAudience.COMMUNITY_USER)) {
            options.add(OPTION_COMMUNITY_ONLY);
        }
        // Tags come from the live state, not the view. The microphone flag is the device setting,
        // separate from cameraAndMicEnabled.
        listener.onCreateRequested(community, title, description, session.getLiveState().getTags(),
                cameraAndMicEnabled, session.getBroadcastState().getDeviceSettings().isMicrophoneEnabled(),
                willShareToTwitter, session.getUserState().getAccount().getMemberType() == MemberType.PREMIUM);
    }

    @Override
    public void onResumeLive(String liveId) {
        listener.onIdEntered(liveId);
    }

    @Override
    public void onChannelProvideConfirmed(List<LiveProgram> programs, AccountInfo user) {
        // Only the request is passed on, without the programs or the user.
        listener.onChannelsRequested();
    }
}
