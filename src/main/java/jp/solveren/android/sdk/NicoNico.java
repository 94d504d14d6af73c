/*
 * Single entry point of the live streaming SDK. initialize turns a feature set into a
 * LiveConfiguration, builds one AccountManager controller and a camera overlay, and registers this
 * singleton as the controller's options, state and event listener. The app-facing methods that use
 * the controller check it for null first, so before initialize they report false, null or do
 * nothing. Controller callbacks are turned into NicoNicoEventListener calls, with publishers,
 * users and errors wrapped in this package's types. The configuration mode and the child-view flag
 * are kept here between calls.
 */
package jp.solveren.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import jp.solveren.android.sdk.base.live.config.LiveConfiguration;
import jp.solveren.android.sdk.base.live.config.SnsSettings;
import jp.solveren.android.sdk.base.data.audio.AudioConfig;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.statistics.Statistics;
import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.api.account.MemberType;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.publishing.SupportValidator;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuModel;

/**
 * ニコニコSDKの窓口です。initializeで一つのコントローラーを作り、そのイベントを
 * setEventListenerで設定されたリスナーに伝えます。
 */
public final class NicoNico implements AccountManager.OptionsListener, AccountManager.StateListener,
        AccountManager.EventListener {

    /**
     * SDKの動作モードです。
     */
    public enum ConfigurationMode {
        /**
         * setConfigurationMode maps Release to the controller's RELEASE and everything else to
         * DEBUG.
         */
        Debug, Release
    }

    /**
     * 認証の完了を受け取ります。未ログインのままならユーザーはnullです。
     */
    public interface AuthenticationListener {
        void onAuthenticationFinished(NicoNicoUser self);
    }

    private static final String VERSION = "1.0.0";
    /**
     * Created when the class loads, so getSharedInstance never returns null, and a listener or
     * mode set before initialize is kept through it.
     */
    private static final NicoNico sharedInstance = new NicoNico();

    /**
     * Null until initialize runs; each call to initialize replaces it with a new controller.
     */
    private AccountManager controller;
    private NicoNicoEventListener eventListener;
    /**
     * Defaults to Debug; initialize applies whatever is stored here to the new controller.
     */
    private ConfigurationMode configurationMode = ConfigurationMode.Debug;
    /**
     * Set when a child view starts showing and cleared once it has hidden; initialize resets it to
     * false.
     */
    private boolean childViewVisible;
    /**
     * Null until initialize, which is why getCamera returns null before then.
     */
    private NicoNicoCameraImpl camera;

    private NicoNico() {
    }

    /**
     * SDKを初期化します。機能設定から設定情報を作り、コントローラーを作ります。UIスレッドで呼びます。
     */
    public static void initialize(Activity activity, String clientId, String clientSecret, NicoNicoFeatures features) {
        // Built from the client ID and seven feature values: comment capacity, validation policy,
        // service types, the three Twitter settings (through SnsSettings) and camera-recording
        // permission.
        LiveConfiguration config = new LiveConfiguration(new LiveConfiguration.Client(clientId),
                features.getMaxCapacityForLiveComments(), features.getSupportValidationPolicy(),
                features.getAvailableServiceType(), new SnsSettings(features.getEnableShareTwitter(),
                        features.getTwitterClientId(), features.getTwitterClientSecret()),
                features.getPermittedRecordingCameraForPublishing());
        sharedInstance.childViewVisible = false;
        // The same object is passed three times, as the options, state and event listener,
        // together with a handler on the main looper whatever thread this runs on.
        sharedInstance.controller = AccountManager.create(activity, new Handler(Looper.getMainLooper()), config,
                sharedInstance, sharedInstance, sharedInstance);
        // The camera constructor adds its preview to the activity's content view, which is why
        // initialize has to run on the UI thread.
        sharedInstance.camera = new NicoNicoCameraImpl(activity, sharedInstance.controller);
        // Pushes the stored mode, possibly set before initialize, into the new controller.
        sharedInstance.setConfigurationMode(sharedInstance.configurationMode);
    }

    /**
     * 唯一のインスタンスを返します。初期化の前でも使えます。
     */
    public static NicoNico getSharedInstance() {
        return sharedInstance;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * この端末でSDKを使えるかを返します。
     */
    public static boolean isEnabled() {
        return SupportValidator.isSupportedDevice();
    }

    public void setEventListener(NicoNicoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * ログイン済みなら直ちに、そうでなければ認証の終わりに完了を伝えます。初期化の前は未ログインのまま完了します。
     */
    public void authenticateWithCompletionHandler(final AuthenticationListener listener) {
        // Before initialize, the listener is called right away on the caller's thread with null.
        if (controller == null) {
            listener.onAuthenticationFinished(null);
            return;
        }
        // Both outcomes report getCurrentUser(), so the result of the check does not change the
        // answer; it is null unless the session account is logged in.
        controller.checkLiveState(new AccountManager.LiveStateCallback() {
            @Override
            public void onResult(AudioConfig config) {
                listener.onAuthenticationFinished(getCurrentUser());
            }

            @Override
            public void onDenied() {
                listener.onAuthenticationFinished(getCurrentUser());
            }
        });
    }

    public void destroySession() {
        if (controller != null) {
            // Does nothing before initialize.
            controller.clearData(false);
        }
    }

    /**
     * 放送メニューもSDKのViewとして数えます。
     */
    public boolean isViewVisible() {
        return controller != null && (controller.isViewShowing() || controller.isMenuOpen());
    }

    public boolean isChildViewVisible() {
        // Reflects only the last child show/hide callbacks received here, not a fresh query of the
        // controller.
        return childViewVisible;
    }

    /**
     * 初期化の前に設定したモードは初期化の時に使われます。
     */
    public void setConfigurationMode(ConfigurationMode configurationMode) {
        // Stored before the null check so that a value set before initialize is still applied by
        // initialize.
        this.configurationMode = configurationMode;
        if (controller != null) {
            controller.setMode(configurationMode == ConfigurationMode.Release
                    ? AccountManager.ConfigurationMode.RELEASE : AccountManager.ConfigurationMode.DEBUG);
        }
    }

    /**
     * 未ログインならnullを返します。
     */
    public NicoNicoUser getCurrentUser() {
        // Each call builds a new user object. Its getters read the AccountInfo fetched on this
        // call instead of looking up the session again.
        if (controller == null || !controller.getSession().getUserState().getAccount().isLoggedIn()) {
            return null;
        }
        final AccountInfo account = controller.getSession().getUserState().getAccount();
        return new NicoNicoUser() {
            @Override
            public String getNickName() {
                return account.getName();
            }

            @Override
            public String getThumbnailSmallURL() {
                return account.getThumbnailSmallUrl();
            }

            @Override
            public String getThumbnailURL() {
                return account.getThumbnailUrl();
            }

            @Override
            public String getUserId() {
                return account.getId();
            }

            @Override
            public boolean isPremium() {
                // Only MemberType.PREMIUM counts; any other member type is false.
                return account.getMemberType() == MemberType.PREMIUM;
            }
        };
    }

    /**
     * 初期化の前はnullです。
     */
    public NicoNicoCamera getCamera() {
        return camera;
    }

    /**
     * 放送を始める画面を開きます。SDKの画面が出ている間や番組の配信中、初期化の前は開かずにfalseを返します。
     */
    public boolean showPublishView() {
        // Null title, description and tags open the form empty; the controller's own answer
        // decides true or false.
        return controller != null && controller.showLiveCreate(null, null, null);
    }

    /**
     * タイトル、説明、タグを入れた状態で放送を始める画面を開きます。
     */
    public boolean showPublishViewWithTitle(String title, String description, List<String> tags) {
        return controller != null && controller.showLiveCreate(title, description, tags);
    }

    public boolean showPublishMenu() {
        return controller != null && controller.openMenu();
    }

    public boolean showPortalViewWithPickUpContents(List<String> pickupContents) {
        // Delegates with null title, description and tags, so the publish form is left unfilled.
        return showPortalViewWithPickUpContents(pickupContents, null, null, null);
    }

    /**
     * ポータルから開く放送を始める画面に、タイトル、説明、タグを入れておきます。
     */
    public boolean showPortalViewWithPickUpContents(List<String> pickupContents, String title, String description,
            List<String> tags) {
        // Filling happens only after the portal actually opened; if openWithList refuses, nothing
        // is filled and false is returned.
        if (controller == null || !controller.openWithList(pickupContents)) {
            return false;
        }
        controller.fillLiveCreate(title, description, tags);
        return true;
    }

    @Override
    public void onCameraChanged() {
        // The change reaches the preview through update(), which runs the camera's refresh on the
        // UI thread.
        if (camera != null) {
            camera.update();
        }
    }

    /**
     * 放送が始まり、配信者を渡します。
     */
    @Override
    public void onReadyForPublishing() {
        if (eventListener != null) {
            // A new publisher is made for each broadcast start, so its live volume, comment
            // visibility and layout start from their defaults every time.
            eventListener.niconicoReadyForPublishing(new NicoNicoPublisherImpl(controller));
        }
    }

    @Override
    public void onViewShowing(NicoNicoView view, boolean childView) {
        if (childView) {
            // Set before the listener is called, so isChildViewVisible is already true inside
            // niconicoWillShowChildView.
            childViewVisible = true;
            if (eventListener != null) {
                eventListener.niconicoWillShowChildView(view);
            }
        } else if (eventListener != null) {
            eventListener.niconicoWillShowView();
        }
    }

    @Override
    public void onViewShown(NicoNicoView view, boolean childView) {
        if (eventListener != null) {
            if (childView) {
                eventListener.niconicoDidShowChildView(view);
            } else {
                eventListener.niconicoDidShowView();
            }
        }
    }

    @Override
    public void onViewHiding(boolean childView) {
        if (eventListener != null) {
            if (childView) {
                eventListener.niconicoWillHideChildView();
            } else {
                eventListener.niconicoWillHideView();
            }
        }
    }

    @Override
    public void onViewHidden(boolean childView) {
        if (childView) {
            // Cleared before notifying, so the listener sees false inside
            // niconicoDidHideChildView.
            childViewVisible = false;
            if (eventListener != null) {
                eventListener.niconicoDidHideChildView();
            }
        } else if (eventListener != null) {
            eventListener.niconicoDidHideView();
        }
    }

    /**
     * 配信の状態の変化を、それぞれのイベントとして伝えます。
     */
    @Override
    public void onStatusChanged(LiveMenuModel.Status status) {
        if (eventListener == null) {
            return;
        }
        switch (status) {
        case WAITING:
            eventListener.niconicoDidBeginWaitingForPublishing();
            break;
        case STARTED:
            eventListener.niconicoDidStartPublishing();
            break;
        case PAUSED:
            eventListener.niconicoDidPausePublishing();
            break;
        case RESUMED:
            eventListener.niconicoDidResumePublishing();
            break;
        // Any status other than the four above is reported as finished publishing.
        default:
            eventListener.niconicoDidFinishPublishing();
            break;
        }
    }

    @Override
    public void onElapsedTime(long elapsedTime, long remainingTime) {
        if (eventListener != null) {
            eventListener.niconicoDidUpdateElapsedTime(elapsedTime, remainingTime);
        }
    }

    @Override
    public void onCommentReceived(Comment comment, boolean disconnected) {
        if (eventListener == null) {
            return;
        }
        // The comment is passed on as is, which compiles only because Comment is a
        // NicoNicoComment.
        if (disconnected) {
            eventListener.niconicoDidReceiveCommentWhileDisconnected(comment);
        } else {
            eventListener.niconicoDidReceiveComment(comment);
        }
    }

    @Override
    public void onStatisticsUpdated(Statistics statistics) {
        if (eventListener != null) {
            // Passed through directly; Statistics is assignable to NicoNicoProgramStatistics.
            eventListener.niconicoDidUpdateProgramStatistics(statistics);
        }
    }

    @Override
    public void onError(SdkError error) {
        if (eventListener != null) {
            // The wrapper turns the controller error into one of two codes and keeps its message;
            // see NicoNicoError.
            eventListener.niconicoDidFailWithError(new NicoNicoError(error));
        }
    }
}
