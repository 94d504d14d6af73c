/*
 * Hosts the live-creation flow on top of the login container. It builds the walkthrough, create,
 * selector and live-settings screens, gives each a listener that calls back into this view, and
 * opens on the walkthrough until it has been confirmed. The listener classes reach its fields to
 * run tasks and switch screens. runMediaCheck is the shared step before creating, resuming or
 * starting a channel broadcast.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.domain.preference.SharedPreferenceStore;
import jp.solveren.android.sdk.model.api.account.MemberType;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.api.live.LiveProgramInfo;
import jp.solveren.android.sdk.model.api.live.LiveStreamInfo;
import jp.solveren.android.sdk.model.api.media.MediaSetting;
import jp.solveren.android.sdk.model.api.program.ProgramInformation;
import jp.solveren.android.sdk.model.api.repository.live.DefaultLiveProgramRepository;
import jp.solveren.android.sdk.model.api.repository.live.LiveProgramRepository;
import jp.solveren.android.sdk.model.session.ApiRequestFactory;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.publishing.LoginTask;
import jp.solveren.android.sdk.ui.login.LoginContainerView;
import jp.solveren.android.sdk.ui.selector.SelectorScreen;
import jp.solveren.android.sdk.ui.settings.live.LiveSettingsScreen;
import jp.solveren.android.sdk.ui.walkthrough.WalkthroughScreen;

public class LiveCreateContainerView extends LoginContainerView
{
    public static interface ProgramInformationListener
    {

        public abstract void onProgramInformationChanged(ChannelProgram program, LiveProgramInfo programInfo, LiveStreamInfo streamInfo);
    }


    public static String getTagName()
    {
        // Joins a fixed prefix to TAG.
        return "niconico_sdk_prefix_" + TAG;
    }

    final SharedPreferenceStore walkthroughPrefs;
    private final WalkthroughScreen walkthroughView;
    final LiveCreateScreen contentView;
    final SelectorScreen selectorView;
    final LiveSettingsScreen liveSettingsView;
    final LiveProgramRepository liveRepository;
    ProgramInformationListener programInformationListener;
    final Activity activity;

    public LiveCreateContainerView(Activity activity, SdkSession session, Handler handler)
    {
        super(activity, session, handler);
        this.activity = activity;
        // Holds the walkthrough flag that getFirstView reads.
        walkthroughPrefs = new SharedPreferenceStore(activity, SharedPreferenceStore.StorageType.LIVE_WALKTHROUGH);
        walkthroughView = new WalkthroughScreen(activity);
        contentView = new LiveCreateScreen(activity, session, handler);
        selectorView = new SelectorScreen(activity, session, handler);
        liveSettingsView = new LiveSettingsScreen(activity, session);
        liveRepository = new DefaultLiveProgramRepository(new ApiRequestFactory(), session);
        contentView.setListener(new LiveCreateViewListener(this));
        walkthroughView.setListener(new WalkthroughListener(this));
        // loginForm comes from the parent class and is wired here with the other screens.
        loginForm.setListener(new LoginFormListener(this));
        selectorView.setListener(new SelectorScreenListener(this));
        liveSettingsView.setListener(new SettingsScreenListener(this));
    }

    /**
     * Same as updateProgram, but unwraps the program from ProgramInformation first.
     */
    public final void showProgramInformation(ProgramInformation information)
    {
        contentView.setProgram(information.getProgram());
    }

    public final void updateProgram(LiveProgram program)
    {
        contentView.setProgram(program);
    }

    @Override
    protected final void reload()
    {
        // Reloading returns to the create screen via resetView.
        resetView((View)contentView.getView());
    }

    /**
     * Runs a LoginTask with a media setting built from the current camera and mic switches. The
     * channel switch is passed through as the setting's last argument.
     */
    final void runMediaCheck(boolean channel, LoginTask.Listener listener)
    {
        AccountManager accountManager = AccountManager.getInstance();
        // Example: camera on and mic off gives CAMERA_ONLY, and both off gives OFF. The flags are
        // read from the AccountManager singleton at call time.
        MediaSetting.Source source = accountManager.isCameraEnabled() && accountManager.isMicEnabled() ? MediaSetting.Source.BOTH
                : accountManager.isCameraEnabled() && !accountManager.isMicEnabled() ? MediaSetting.Source.CAMERA_ONLY
                : !accountManager.isCameraEnabled() && accountManager.isMicEnabled() ? MediaSetting.Source.MIC_ONLY
                : MediaSetting.Source.OFF;
        // Quality is always DEFAULT, and the premium flag is true only for PREMIUM members;
        // getAccount() is dereferenced, so an account must be present.
        MediaSetting setting = new MediaSetting(source, MediaSetting.Quality.DEFAULT, session.getUserState().getAccount().getMemberType() == MemberType.PREMIUM, channel);
        LoginTask loginTask = new LoginTask(getContext(), session, setting, handler);
        loginTask.setListener(listener);
        // The listener, not this method, decides what follows; the task reports back through it.
        loginTask.execute();
    }

    @Override
    public View getFirstView()
    {
        // The key defaults to false, so the walkthrough is shown until true has been stored; after
        // that the create screen opens directly.
        if (walkthroughPrefs.getBoolean("walkthrough_confirmed", false))
            return (View)contentView.getView();
        else
            return (View)walkthroughView.getView();
    }

    public void setProgramInformationListener(ProgramInformationListener listener)
    {
        programInformationListener = listener;
    }

    /**
     * Also used as the log tag by LiveCreateExecuteCallback.
     */
    static final String TAG = "LiveCreateView2";

}
