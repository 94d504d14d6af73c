/*
 * Exposes a live-streaming SDK to native code through static methods, so native code can drive it
 * without holding Java objects. Setup needs both setActivity and initialize(clientId,
 * clientSecret), in either order. Whichever call completes the set runs initialize(), which posts
 * SDK start-up to the supplied UI-thread Handler. A listener built there forwards each SDK event
 * to a matching native method, turning comments and errors into primitives and enum ordinals. The
 * publisher delivered with the ready-for-publishing event is kept in a static field, and the
 * publisher_* and program_* calls fall back to 0, false, "" or an empty array until it arrives.
 */
package jp.solveren.android.sdk;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * ニコニコSDKクラス
 */
public class NicoNicoCocos {

    /**
     * Log tag for the two error messages initialize() writes when the activity or handler has not
     * been set yet.
     */
    public static final String TAG = NicoNicoCocos.class.getSimpleName();

    /**
     * Stays null until the listener's niconicoReadyForPublishing callback stores it; nothing in
     * this class clears it again. Every getter below that reads it checks for null first and
     * returns a neutral value instead.
     */
    private static NicoNicoPublisher statePublisher;
    /**
     * Set only by initialize(String, String); initialize() returns without logging while this or
     * the secret is still null.
     */
    private static String stateClientId = null;
    /**
     * Paired with stateClientId; both must be non-null before the SDK is started.
     */
    private static String stateClientSecret = null;
    /**
     * Filled by createFeatures, or by a DefaultNicoNicoFeatures instance inside initialize() when
     * createFeatures was never called. The posted start-up task reads it when it runs, not when it
     * is posted.
     */
    private static NicoNicoFeatures stateFeatures;
    /**
     * Rebuilt by createEventListener on every initialize() that gets past its checks, and
     * registered with the shared SDK instance in the posted start-up task.
     */
    private static NicoNicoEventListener nicoNicoEventListener;
    /**
     * Passed to NicoNico.initialize; together with stateHandler it is the second half of the setup
     * that setActivity supplies.
     */
    private static Activity stateActivity;
    /**
     * Every SDK call that this class posts, rather than making directly, goes through this
     * handler. Those calls are start-up, authentication, session destruction and configuration
     * mode.
     */
    private static Handler stateHandler;

    /**
     * Activityを設定します。
     *
     * @param activity アプリケーションのactivityへの参照。
     * @param handler UIスレッドのハンドラ
     */
    public static void setActivity(Activity activity,Handler handler) {
        // The activity and handler are stored before the credential check, so the initialize()
        // call below sees them.
        stateActivity = activity;
        stateHandler = handler;
        // Lets the credentials arrive first. For example, initialize("id", "secret") before
        // setActivity logs "SDK requires activity." and returns; the later setActivity call lands
        // here and completes the start-up.
        if ((stateClientId != null) && (stateClientSecret != null)) {
            initialize();
        }
    }

    /**
     * SDKの設定情報を初期化します。
     *
     * @param availableServiceType 利用可能なニコ生サービス
     * @param maxComment 最大コメント数
     * @param renderCommnetEnable コメントがエンコードされた動画をレコーディングに使用するかを設定
     * @param dummyCommentEnable ダミーコメントを表示するかを設定
     * @param permittedRecording カメラとマイクの使用を許可するかを設定
     * @param twitterEnable Twitter共有機能の使用を可能にするかを設定
     * @param twitterClientId TwitterのクライアントID
     * @param twitterClientSecret Twitterのクライアントシークレット
     * @param frameworkType ニコニコSDKが利用されるミドルウェアの種類
     * @param supportValidationPolicy マイクの使用状況を設定
     * @param audio8bitOnly 音声フォーマットを8bitPCMのみに指定するかを設定
     */
    public static void createFeatures(final int availableServiceType, final int maxComment, final boolean renderCommnetEnable, final boolean dummyCommentEnable, final boolean permittedRecording, final boolean twitterEnable, final String twitterClientId, final String twitterClientSecret,final String frameworkType,final String supportValidationPolicy,final boolean audio8bitOnly) {
        // Replaces any earlier features object with an anonymous one whose getters return the
        // values captured from these final parameters. It does not start the SDK itself, so it has
        // to run before the posted start-up task reads stateFeatures.
        stateFeatures = new NicoNicoFeatures() {
            @Override
            public int getMaxCapacityForLiveComments() {
                // Each getter below returns its captured argument unchanged; no range checks are
                // applied here.
                return maxComment;
            }

            @Override
            public boolean getEnableShareTwitter() {
                return twitterEnable;
            }

            @Override
            public String getTwitterClientId() {
                return twitterClientId;
            }

            @Override
            public String getTwitterClientSecret() {
                return twitterClientSecret;
            }

            @Override
            public boolean getEnableRenderingCommentsForPublish() {
                return renderCommnetEnable;
            }

            @Override
            public boolean getShouldGenerateDummyCommentsForPublishing() {
                return dummyCommentEnable;
            }

            @Override
            public boolean getPermittedRecordingCameraForPublishing() {
                return permittedRecording;
            }

            @Override
            public EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType() {
                return EnumSet.of(NicoNicoAvailableServiceType.LIVE);
            }
            @Override
            public String getFrameworkType() {
                return frameworkType;
            }
            @Override
            public String getSupportValidationPolicy() {
                return supportValidationPolicy;
            }
            @Override
            public boolean getAudio8bitOnly() {
                return audio8bitOnly;
            }

        };
    }

    /**
     * ニコニコSDKの初期化を行います。
     *
     * @hide 特定クライアントID、secretを設定した場合のみ初期化を行う。
     */
    public static void initialize() {
        // The checks run in this order: activity, then handler, then credentials. Only the first
        // two log an error; missing credentials return silently, because setActivity may
        // legitimately come first.
        if (stateActivity == null) {
            Log.e(TAG, "SDK requires activity.");
            return;
        } else if (stateHandler == null) {
            Log.e(TAG, "SDK requires UI thread hander.");
            return;
        } else if ((stateClientId == null || stateClientSecret == null)) {
            return;
        }
        // Falls back to the SDK defaults when createFeatures has not supplied custom settings.
        if (stateFeatures == null) {
            stateFeatures = new DefaultNicoNicoFeatures();
        }

        // The listener must exist before the task below runs, because that task registers it.
        createEventListener();
        // SDK start-up runs later on the handler's thread rather than before this method returns.
        // Shared-instance calls in this class that are not posted, such as isViewVisible,
        // therefore should wait until this task has run.
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                NicoNico.initialize(stateActivity, stateClientId, stateClientSecret, stateFeatures);
                // Registration happens in the same task, right after NicoNico.initialize, so the
                // listener is attached to the instance that call set up.
                NicoNico.getSharedInstance().setEventListener(nicoNicoEventListener);
            }
        });

    }

    /**
     * ClientIDとclientSecretを設定します。
     *
     * @param clientId 識別用ID
     * @param clientSecret clientIdと対になる文字列
     */
    public static void initialize(String clientId, String clientSecret) {
        // Stores the credentials and then tries to start. Without an activity or handler the
        // attempt only logs, and setActivity retries later.
        NicoNicoCocos.stateClientId = clientId;
        NicoNicoCocos.stateClientSecret = clientSecret;
        NicoNicoCocos.initialize();
    }

    /**
     * Each SDK callback maps to exactly one native method. Object arguments are either dropped, as
     * with the child views and the statistics, or flattened into primitives and strings, so native
     * code never receives Java objects through these events.
     */
    private static void createEventListener() {
        nicoNicoEventListener = new NicoNicoEventListener() {
            @Override
            public void niconicoWillShowView() {
                nativeNiconicoWillShowView();
            }

            @Override
            public void niconicoDidShowView() {
                nativeNiconicoDidShowView();
            }

            @Override
            public void niconicoWillHideView() {
                nativeNiconicoWillHideView();
            }

            @Override
            public void niconicoDidHideView() {
                nativeNiconicoDidHideView();
            }

            @Override
            public void niconicoWillShowChildView(NicoNicoView nicoNicoView) {
                // The child view object is not passed on; the native side only learns that a child
                // view is about to appear.
                nativeNiconicoWillShowChildView();
            }

            @Override
            public void niconicoDidShowChildView(NicoNicoView nicoNicoView) {
                nativeNiconicoDidShowChildView();
            }

            @Override
            public void niconicoWillHideChildView() {
                nativeNiconicoWillHideChildView();
            }

            @Override
            public void niconicoDidHideChildView() {
                nativeNiconicoDidHideChildView();
            }

            @Override
            public void niconicoReadyForPublishing(NicoNicoPublisher publisher) {
                // The publisher is stored before native code is notified, so a native handler that
                // reacts by calling publisher_isPublishReady or any other publisher_* method
                // already finds it set.
                statePublisher = publisher;
                nativeNiconicoReadyForPublishing();
            }

            @Override
            public void niconicoDidStartPublishing() {
                nativeNiconicoDidStartPublishing();
            }

            @Override
            public void niconicoDidFinishPublishing() {
                nativeNiconicoDidFinishPublishing();
            }

            @Override
            public void niconicoDidPausePublishing() {
                nativeNiconicoDidPausePublishing();
            }

            @Override
            public void niconicoDidResumePublishing() {
                nativeNiconicoDidResumePublishing();
            }

            @Override
            public void niconicoDidBeginWaitingForPublishing() {
                nativeNiconicoDidBeginWaitingForPublishing();
            }

            @Override
            public void niconicoDidUpdateProgramStatistics(NicoNicoProgramStatistics nicoNicoProgramStatistics) {
                // No statistics values are passed here; native code can read counts afterwards
                // through getWatchCount, getCommentCount and getTimeshiftReservationCount, which
                // query the stored publisher's program.
                nativeNiconicoDidUpdateProgramStatistics();
            }

            @Override
            public void niconicoDidUpdateElapsedTime(long elapsedTime, long remaining) {
                // Both times are passed through as longs, in the same units the SDK reports them.
                nativeNiconicoDidUpdateElapsedTime(elapsedTime, remaining);
            }

            @Override
            public void niconicoDidReceiveComment(NicoNicoComment nicoNicoComment) {
                // Position and size are sent as enum ordinals, so the native side decodes them by
                // declaration order. Reordering those enum constants would change the numbers
                // native code receives.
                nativeNiconicoDidReceiveComment(nicoNicoComment.getColor(), nicoNicoComment.getNumber(), nicoNicoComment.getPosition().ordinal(), nicoNicoComment.getSize().ordinal(), nicoNicoComment.getText(), nicoNicoComment.getVpos(), nicoNicoComment.isMine());
            }

            @Override
            public void niconicoDidReceiveCommentWhileDisconnected(NicoNicoComment nicoNicoComment) {
                // Uses the same flattening as niconicoDidReceiveComment, but routes to a separate
                // native method so native code can tell comments received while disconnected apart
                // from live ones.
                nativeNiconicoDidReceiveCommentWhileDisconnected(nicoNicoComment.getColor(), nicoNicoComment.getNumber(), nicoNicoComment.getPosition().ordinal(), nicoNicoComment.getSize().ordinal(), nicoNicoComment.getText(), nicoNicoComment.getVpos(), nicoNicoComment.isMine());
            }

            @Override
            public void niconicoDidFailWithError(NicoNicoError nicoNicoError) {
                // The error is flattened into three values: the error code's ordinal, its domain
                // rendered with toString, and the detail string.
                nativeNiconicoDidFailWithError(nicoNicoError.getErrorCode().ordinal(), nicoNicoError.getErrorCode().getDomain().toString(), nicoNicoError.getErrorDetails());
            }
        };
    }

    /**
     * ニコニコSDKのバージョンを取得します。
     *
     * @return ニコニコSDKのバージョン
     */
    public static String getVersion() {
        // A static pass-through that does not touch the shared instance, so it can be called
        // before start-up.
        return NicoNico.getVersion();
    }

    /**
     * SDKの使用可否を取得します。
     *
     * @return SDKを使用可否
     */
    public static boolean isEnabled() {
        // Also static on NicoNico, with no dependence on this class's stored state.
        return NicoNico.isEnabled();
    }

    /**
     * 認証処理を実行します。
     */
    public static void authenticateWithCompletionHandler() {
        // Requires setActivity to have run first, because stateHandler is dereferenced without a
        // null check; calling this earlier throws NullPointerException. Completion is reported
        // through nativeNiconicoDidFinishAuthenticate, and the user object is not forwarded, so
        // native code reads the user through isLogin and the getCurrentUser* methods.
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                NicoNico.getSharedInstance().authenticateWithCompletionHandler(new NicoNico.AuthenticationListener() {
                    @Override
                    public void onAuthenticationFinished(NicoNicoUser self) {
                        nativeNiconicoDidFinishAuthenticate();
                    }
                });
            }
        });
    }

    /**
     * 設定したセッショントークンを破棄します。
     */
    public static void destroySession() {
        // Posted to the UI handler like authentication, so it carries the same requirement that
        // setActivity has already run.
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                NicoNico.getSharedInstance().destroySession();
            }
        });
    }

    /**
     * 親View表示の有無を取得します。
     *
     * @return 親View表示の有無
     */
    public static boolean isViewVisible() {
        // Unlike the posted calls, this runs on the caller's thread and returns the SDK's answer
        // directly.
        return NicoNico.getSharedInstance().isViewVisible();
    }

    /**
     * 子View表示の有無を取得します。
     *
     * @return 子View表示の有無
     */
    public static boolean isChildViewVisible() {
        return NicoNico.getSharedInstance().isChildViewVisible();
    }

    /**
     * ConfigurationModeを設定します。
     *
     *@param conifgurationMode ConfigurationMode
     */
    public static void setConfigurationMode(final int conifgurationMode) {
        // The int is captured as final so the posted task can read it.
        stateHandler.post(new Runnable() {
            @Override
            public void run() {
                // 0 selects Debug and 1 selects Release; any other value, for example 2 or -1,
                // falls through to Debug.
                switch (conifgurationMode) {
                    case 0:
                        NicoNico.getSharedInstance().setConfigurationMode(NicoNico.ConfigurationMode.Debug);
                        break;
                    case 1:
                        NicoNico.getSharedInstance().setConfigurationMode(NicoNico.ConfigurationMode.Release);
                        break;
                    default:
                        //Debugモードをデフォルトにする
                        NicoNico.getSharedInstance().setConfigurationMode(NicoNico.ConfigurationMode.Debug);
                        break;
                }
            }
        });
    }

    /**
     * ログイン状態を取得します。
     *
     * @return ログイン状態
     */
    public static boolean isLogin() {
        // True exactly when the shared instance reports a current user.
        return (NicoNico.getSharedInstance().getCurrentUser() != null) ? true : false;
    }

    /**
     * ログイン時の間ニックネームを取得します。
     * 未ログイン時は空文字を返します。
     *
     * @return ログインユーザーのニックネーム
     */
    public static String getCurrentUserNickName() {
        // Returns "" rather than null when nobody is logged in; the getters below follow the same
        // pattern, and the premium check returns false instead.
        return (NicoNico.getSharedInstance().getCurrentUser() == null) ? "" : NicoNico.getSharedInstance().getCurrentUser().getNickName();
    }

    /**
     * ログイン時の間プロフィール画像URLを取得します。
     * 未ログイン時は空文字を返します。
     *
     * @return ログインユーザーのプロフィール画像URLの取得
     */
    public static String getCurrentUserThumbnailSmallURL() {
        return (NicoNico.getSharedInstance().getCurrentUser() == null) ? "" : NicoNico.getSharedInstance().getCurrentUser().getThumbnailSmallURL();
    }

    /**
     * ログイン時の間プロフィール画像URLを取得します。
     * 未ログイン時は空文字を返します。
     *
     * @return ログインユーザーのプロフィール画像URLの取得
     */
    public static String getCurrentUserThumbnailURL() {
        return (NicoNico.getSharedInstance().getCurrentUser() == null) ? "" : NicoNico.getSharedInstance().getCurrentUser().getThumbnailURL();
    }
    /**
     * ログイン時の間ユーザーIDを取得します。
     * 未ログイン時は空文字を返します。
     *
     * @return ログインユーザーのユーザーID
     */
    public static String getCurrentUserId() {
        return (NicoNico.getSharedInstance().getCurrentUser() == null) ? "" : NicoNico.getSharedInstance().getCurrentUser().getUserId();
    }
    /**
     * ログイン時のプレミアム会員かの識別を取得します。
     * 未ログイン時はfalseを返します。
     *
     * @return ログインユーザーがプレミアム会員かどうか
     */
    public static boolean getCurrentUserIsPremium() {
        return (NicoNico.getSharedInstance().getCurrentUser() == null) ? false : NicoNico.getSharedInstance().getCurrentUser().isPremium();
    }


    /**
     * 番組予約状態の取得を行います。
     *
     * @return 番組予約状態
     */
    public static boolean publisher_isPublishReady() {
        // True once niconicoReadyForPublishing has delivered a publisher; it stays true afterwards
        // because the field is never cleared here.
        return (statePublisher != null);
    }

    /**
     * 動画品質を取得します。
     *
     * @return 動画品質
     */
    public static int getQuality() {
        // Returns the quality enum's ordinal. The 0 returned when there is no publisher cannot be
        // told apart from a quality whose ordinal is 0, so check publisher_isPublishReady first.
        return (statePublisher == null) ? 0 : statePublisher.getQuality().ordinal();
    }

    /**
     * 動画品質を設定します。
     *
     * @param quality 動画品質
     */
    public static void publisher_setQuality(final int quality) {
        if (statePublisher != null) {
            // Maps 0 to QualityWorst, 1 to QualityWorse, 2 to QualityMedium, 3 to QualityBetter
            // and 4 to QualityBest. Any other value, such as 7 or -1, also sets QualityBest.
            // Nothing happens when there is no publisher.
            switch (quality) {
                case 0: {
                    statePublisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityWorst);
                    break;
                }
                case 1: {
                    statePublisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityWorse);
                    break;
                }
                case 2: {
                    statePublisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityMedium);
                    break;
                }
                case 3: {
                    statePublisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityBetter);
                    break;
                }
                case 4: {
                    statePublisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityBest);
                    break;
                }
                default:
                    statePublisher.setQuality(NicoNicoPublisher.NicoNicoPublisherQuality.QualityBest);
                    break;
            }
        }
    }

    /**
     * カメラの録画状態を取得します。
     *
     * @return カメラの録画状態
     */
    public static int publisher_getCameraMode() {
        // Returns the camera mode's ordinal, or 0 when there is no publisher.
        return (statePublisher == null) ? 0 : statePublisher.getCameraMode().ordinal();
    }

    /**
     * カメラの録画状態を設定します。
     *
     * @param cameraMode 画像状態
     */
    public static void publisher_setCameraMode(final int cameraMode) {
        if (statePublisher != null) {
            // The initial Both is overwritten by every branch of the switch; the variable just
            // gives the single setCameraMode call below one place to read from.
            NicoNicoPublisher.NicoNicoPublisherCameraMode mode = NicoNicoPublisher.NicoNicoPublisherCameraMode.Both;
            // Maps 0 to Off, 1 to CameraOnly, 2 to MicrophoneOnly and 3 to Both; out-of-range
            // values such as 9 become Both.
            switch (cameraMode) {
                case 0:
                    mode = NicoNicoPublisher.NicoNicoPublisherCameraMode.Off;
                    break;
                case 1:
                    mode = NicoNicoPublisher.NicoNicoPublisherCameraMode.CameraOnly;
                    break;
                case 2:
                    mode = NicoNicoPublisher.NicoNicoPublisherCameraMode.MicrophoneOnly;
                    break;
                case 3:
                    mode = NicoNicoPublisher.NicoNicoPublisherCameraMode.Both;
                    break;
                default:
                    //Bothをデフォルトにする
                    mode = NicoNicoPublisher.NicoNicoPublisherCameraMode.Both;
                    break;
            }
            statePublisher.setCameraMode(mode);
        }
    }

    /**
     * マイク音量感度を取得します。
     *
     * @return マイク音量感度
     */
    public static float publisher_getMicrophoneGain() {
        // Reads the gain from the publisher, unlike camera_getMicrophoneGain, which goes through
        // the shared instance's camera.
        return (statePublisher == null) ? 0 : statePublisher.getMicrophoneGain();
    }

    /**
     * マイク音量感度を設定します。
     *
     * @param gain マイク音量感度
     */
    public static void publisher_setMicrophoneGain(final float gain) {
        // Setters in this group silently ignore the value while no publisher exists, so a value
        // set too early is not applied later.
        if (statePublisher != null) {
            statePublisher.setMicrophoneGain(gain);
        }
    }

    /**
     * 配信時の音声音量を取得します。
     *
     * @return 配信時の音声音量
     */
    public static float publisher_getLiveAudioVolume() {
        return (statePublisher == null) ? 0 : statePublisher.getLiveAudioVolume();
    }

    /**
     * 配信時の音声音量を設定します。
     *
     * @param liveAudioVolume 配信時の音声音量
     */
    public static void publisher_setLiveAudioVolume(final float liveAudioVolume) {
        if (statePublisher != null) {
            statePublisher.setLiveAudioVolume(liveAudioVolume);
        }
    }

    /**
     * 開始時間から現時点での配信経過時間を取得します。
     *
     * @return 開始時間から現時点での配信経過時間
     */
    public static long publisher_getElapsedTime() {
        // Both time getters return 0 without a publisher, which is the same value a broadcast that
        // has just started could report.
        return (statePublisher == null) ? 0 : statePublisher.getElapsedTime();
    }

    /**
     * 番組の残り時間を取得します。
     *
     * @return 番組の残り時間
     */
    public static long publisher_getRemainingTime() {
        return (statePublisher == null) ? 0 : statePublisher.getRemainingTime();
    }

    /**
     * 最新のコメントを取得します。
     *
     * @return コメントの配列
     */
    public static NicoNicoComment[] publisher_getLatestComments() {
        // getLatestComments is called twice: once for the list and once for its size to pre-size
        // the array. Unlike the listener callbacks, this returns NicoNicoComment objects rather
        // than flattened values, and it returns an empty array when there is no publisher.
        return (statePublisher == null) ? new NicoNicoComment[0] : statePublisher.getLatestComments().toArray(new NicoNicoComment[statePublisher.getLatestComments().size()]);
    }

    /**
     * コメントの表示状態を取得します。
     *
     * @return コメントの表示状態
     */
    public static boolean publisher_isCommentVisible() {
        return (statePublisher == null) ? false : statePublisher.isCommentVisible();
    }

    /**
     * コメントの表示状態を設定します。
     *
     * @param visible コメントの表示状態
     */
    public static void publisher_setCommentVisibility(final boolean visible) {
        if (statePublisher != null) {
            statePublisher.setCommentVisible(visible);
        }
    }

    /**
     * コメントの表示位置を取得します。
     *
     * @return コメントの表示位置を取得します。
     */
    public static int publisher_getCommentStageRectTop() {

        // The rect is split into four separate int getters so native code can fetch it without a
        // Rect object; each one calls getCommentStageRect again.
        return (statePublisher == null) ? 0 : statePublisher.getCommentStageRect().top;
    }

    /**
     * コメントの表示位置を取得します。
     *
     * @return コメントの表示位置を取得します。
     */
    public static int publisher_getCommentStageRectLeft() {

        return (statePublisher == null) ? 0 : statePublisher.getCommentStageRect().left;
    }

    public static int publisher_getCommentStageRectWidth() {

        // Width is the Rect's right minus left; for example, left 10 and right 110 give 100.
        return (statePublisher == null) ? 0 : statePublisher.getCommentStageRect().width();
    }

    public static int publisher_getCommentStageRectHeight() {

        // Height is bottom minus top, computed the same way as the width.
        return (statePublisher == null) ? 0 : statePublisher.getCommentStageRect().height();
    }

    /**
     * コメントの表示位置を設定します。
     */
    public static void publisher_setCommentStageRect(final int x,final int y,final int renderSpaceWidth, final int renderSpaceHeight){

        if (statePublisher != null) {
            // Arguments are passed in the order x, y, width, height. Combining that with the
            // getters above, top should come back as y and left as x.
            statePublisher.setCommentStageRect(x,y,renderSpaceWidth, renderSpaceHeight);
        }
    }

    /**
     * 番組の公開の開始を行います。
     *
     * @return 番組の公開状態。
     */
    public static boolean publisher_startPublishing() {
        Log.d("start", "publish");
        // Returns the publisher's own result, or false when none exists, so false can mean either
        // that there is no publisher or that starting was refused.
        return (statePublisher == null) ? false: statePublisher.startPublishing();
    }

    /**
     * 番組の公開終了を行います。
     *
     * @return 番組をの公開状態
     */
    public static boolean publisher_stopPublishing() {

        // Same contract as publisher_startPublishing: false when there is no publisher, otherwise
        // the publisher's result.
        return (statePublisher == null) ? false:statePublisher.stopPublishing();
    }

    /**
     * 番組の公開を一時停止します。
     *
     * @return 番組の公開を一時停止
     */
    public static boolean publisher_pausePublishing() {

        // Pauses through the publisher; the outcome also arrives later as
        // niconicoDidPausePublishing.
        return (statePublisher == null) ? false:statePublisher.pausePublishing();
    }

    /**
     * 番組の公開を再開します。
     *
     * @return 番組の公開を再開
     */
    public static boolean publisher_restartPublishing() {

        // Resumes through the publisher's restartPublishing; the matching event forwarded to
        // native code is niconicoDidResumePublishing.
        return (statePublisher == null) ? false: statePublisher.restartPublishing();
    }

    /**
     * 運営コメント投稿を行います。
     *
     * @param text コメントの文章
     */
    public static void publisher_postBroadcasterCommentText(final String text) {
        if (statePublisher != null) {
            // The result arrives asynchronously. A null error calls
            // nativeNiconicoDidPostBroadcasterComment; otherwise the failure is flattened the same
            // way niconicoDidFailWithError flattens errors. With no publisher, neither native
            // callback fires.
            statePublisher.postBroadcasterCommentText(text, new NicoNicoPublisher.PostBroadcasterCommentTextCompletionHandler() {
                @Override
                public void onComplete(NicoNicoError nicoNicoError) {
                    if (nicoNicoError == null) {
                        nativeNiconicoDidPostBroadcasterComment();
                    } else {
                        nativeNiconicoDidFailPostingBroadcasterComment(nicoNicoError.getErrorCode().ordinal(), nicoNicoError.getErrorCode().getDomain().toString(), nicoNicoError.getErrorDetails());
                    }
                }
            });
        }
    }

    public static void publisher_setVideoCompositionLayout(final int backgroundImageTexture, final boolean isPortrait, final boolean enableAnimation, final boolean flipY) {

        if (statePublisher != null) {
            // Only two of the layout patterns can be chosen from here: PortraitCenter when
            // isPortrait is true, LandscapeTopLeft otherwise.
            NicoSolveRenCompositionLayoutPattern layoutPattern = null;
            if(isPortrait){
                layoutPattern = NicoSolveRenCompositionLayoutPattern.PortraitCenter;
            }else{
                layoutPattern = NicoSolveRenCompositionLayoutPattern.LandscapeTopLeft;
            }
            // The texture id is an int handed over unchanged; this class does not check that it
            // names a valid texture.
            final NicoSolveRenCompositionLayout layout = new NicoSolveRenCompositionLayout(layoutPattern, backgroundImageTexture);
            layout.setEnableBackgroundImageAnimation(enableAnimation);
            layout.setFlipY(flipY);
            // Animation and flip are applied before the layout is handed to the publisher, so it
            // receives the layout fully configured.
            statePublisher.setVideoCompositionLayout(layout);
        }

    }

    /**
     * The layout is delivered through nativeGetNicoSolveRenCompositionLayoutCallback, not
     * returned. With no publisher, no callback happens at all.
     */
    public static void publisher_getVideoCompositionLayout() {
        if (statePublisher != null) {
            // Every field of the layout is read and passed on in one native call, with Point and
            // Rect values split into separate ints.
            final NicoSolveRenCompositionLayout layout = statePublisher.getVideoCompositionLayout();
            final Point bufferSize = layout.getRecordingBufferSize();
            final Rect captureImageRect = layout.getCaptureImageRect();
            final Rect cameraPreviewRect = layout.getCameraPreviewRect();
            // True only for PortraitCenter, so any other pattern, including one set outside this
            // class, is reported as landscape.
            final boolean isPortrait = (layout.getLayoutPattern() == NicoSolveRenCompositionLayoutPattern.PortraitCenter) ? true : false;
            nativeGetNicoSolveRenCompositionLayoutCallback(bufferSize.x, bufferSize.y, captureImageRect.left, captureImageRect.top, captureImageRect.width(), captureImageRect.height(), cameraPreviewRect.left, cameraPreviewRect.top, cameraPreviewRect.width(), cameraPreviewRect.height(), layout.getBackgroundImageTexture(), isPortrait, layout.getEnableBackgroundImageAnimation(), layout.getFlipY());
        }
    }

    /**
     * 放送予約を行う画面を開きます。
     *
     * @return 固定UIが表示されたことを取得
     */
    public static boolean showPublishView() {
        // Runs directly on the caller's thread and returns whatever the SDK reports about showing
        // its fixed UI.
        return NicoNico.getSharedInstance().showPublishView();
    }

    /**
     * 事前に設定した情報を含む放送予約を行う画面を開きます。
     *
     * @param title タイトル
     * @param description 放送の概要
     * @param tags タグの名前
     * @return 固定UIが表示されたことを取得
     */
    public static boolean showPublishViewWithTitle(String title, String description, String[] tags) {
        // The array is copied into a list because the SDK method takes a List. A null tags array
        // throws NullPointerException in the loop, while an empty array gives an empty list.
        List<String> tagList = new ArrayList<String>();
        for (String tag : tags) {
            tagList.add(tag);
        }
        return NicoNico.getSharedInstance().showPublishViewWithTitle(title, description, tagList);
    }

    /**
     * 放送メニュー画面を開きます。
     *
     * @return 固定UIが表示されたことを取得
     */
    public static boolean showPublishMenu() {
        return NicoNico.getSharedInstance().showPublishMenu();
    }

    /**
     * ニコ生ポータルViewを表示します。
     *
     * @param pickupContents 表示するテレビ・ゲームの番組一覧
     * @return 固定UIが表示されたことを取得
     */
    public static boolean showPortalViewWithPickUpContents(String[] pickupContents) {
        // The pickup array is copied the same way as the tags; it must not be null.
        List<String> pickupContentList = new ArrayList<String>();
        for (String pickupContent : pickupContents) {
            pickupContentList.add(pickupContent);
        }
        return NicoNico.getSharedInstance().showPortalViewWithPickUpContents(pickupContentList);
    }

    /**
     * 一部情報を設定済のニコ生ポータルViewを表示します。
     *
     * @param pickupContents 表示するテレビ・ゲームの番組一覧
     * @param title タイトル
     * @param description 概要
     * @param tags タグ
     * @return 固定UIが表示されたことを取得
     */
    public static boolean showPortalViewWithPickUpContents(String[] pickupContents, String title, String description, String[] tags) {
        // Both arrays are copied into lists and must be non-null; either one may be empty.
        List<String> pickupContentList = new ArrayList<String>();
        for (String pickupContent : pickupContents) {
            pickupContentList.add(pickupContent);
        }
        List<String> tagList = new ArrayList<String>();
        for (String tag : tags) {
            tagList.add(tag);
        }
        return NicoNico.getSharedInstance().showPortalViewWithPickUpContents(pickupContentList, title, description, tagList);
    }

    /**
     * カメラの配置を決定します。
     * 引数に関わらず左上に配置します。
     *
     * @param mode カメラの配置
     */
    public static void camera_setCameraMode(int mode) {
        // Nothing happens when the shared instance has no camera.
        if (NicoNico.getSharedInstance().getCamera() != null) {
            NicoNico.getSharedInstance().getCamera().setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.TopLeft);
        }
    }

    /**
     * イメージ生成の有無を取得します。
     * 常にfalseを返します。
     *
     * @return イメージ生成の有無
     */
    public static boolean camera_isAudioOnly() {
        if (NicoNico.getSharedInstance().getCamera() == null) {
        }
        return false;
    }

    /**
     * イメージ生成の有無を設定します。
     * 現在は何も行いません。
     *
     * @param audioOnly 音声のみかの設定
     */
    public static void camera_setAudioOnly(boolean audioOnly) {
        if (NicoNico.getSharedInstance().getCamera() == null) {
        }
    }

    /**
     * カメラのFPSを取得します。
     *
     * @return カメラのFPS
     */
    public static int camera_getFramesPerSecond() {
        // Camera accessors look up getSharedInstance().getCamera() on every call instead of
        // caching it, and return 0 or false while it is null.
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getFramesPerSecond();
    }

    /**
     * カメラのFPSを設定します。
     *
     * @param fps カメラのFPS
     */
    public static void camera_setFramesPerSecond(int fps) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            NicoNico.getSharedInstance().getCamera().setFramesPerSecond(fps);
        }
    }

    /**
     * マイク感度を取得します。
     *
     * @return マイク感度
     */
    public static float camera_getMicrophoneGain() {
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getMicrophoneGain();
    }

    /**
     * マイク感度を設定します。
     *
     * @param gain マイク感度
     */
    public static void camera_setMicrophoneGain(float gain) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            NicoNico.getSharedInstance().getCamera().setMicrophoneGain(gain);
        }
    }

    /**
     * プレビューの周辺に表示する枠線の色を取得します。
     *
     * @return プレビューの周辺に表示する枠線の色
     */
    public static int camera_getPreviewBorderColor() {
        // Returned as a single int, while the setter below takes alpha, red, green and blue
        // separately.
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getPreviewBorderColor();
    }

    /**
     * プレビューの周辺に表示する枠線の色を設定します。
     *
     * @param alpha 透明度
     * @param red 赤
     * @param green 緑
     * @param blue 青
     */
    public static void camera_setPreviewBorderColor(int alpha, int red, int green, int blue) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            // The four components are passed to the camera unchanged, in alpha, red, green, blue
            // order.
            NicoNico.getSharedInstance().getCamera().setPreviewBorderColor(alpha, red, green, blue);
        }
    }

    /**
     * プレビューの周辺の枠線の太さを取得します。
     *
     * @return プレビューの周辺の枠線の太さ
     */
    public static float camera_getPreviewBorderWidth() {
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getPreviewBorderWidth();
    }

    /**
     * プレビューの周辺の枠線の太さを設定します。
     *
     * @param width プレビューの周辺の枠線の太さ
     */
    public static void camera_setPreviewBorderWidth(float width) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            NicoNico.getSharedInstance().getCamera().setPreviewBorderWidth(width);
        }
    }

    /**
     * 重なったプレビューの配置を取得します。
     *
     * @return 重なったプレビューの配置
     */
    public static int camera_getPreviewGravity() {
        // Returns the gravity's ordinal, or 0 without a camera.
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getPreviewGravity().ordinal();
    }


    /**
     * プレビュー幅を取得します。
     *
     * @return プレビュー幅
     */
    public static float camera_getPreviewWidth() {
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getPreviewWidth();
    }

    /**
     * プレビュー幅を設定します。
     *
     * @param width プレビュー幅
     */
    public static void camera_setPreviewWidth(float width) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            // Width and height are set independently; neither setter touches the other dimension.
            NicoNico.getSharedInstance().getCamera().setPreviewWidth(width);
        }
    }

    /**
     * プレビュー高さを取得します。
     *
     * @return プレビュー高さ
     */
    public static float camera_getPreviewHeight() {
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getPreviewHeight();
    }

    /**
     * プレビュー高さを設定します。
     *
     * @param height プレビュー高さ
     */
    public static void camera_setPreviewHeight(float height) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            NicoNico.getSharedInstance().getCamera().setPreviewHeight(height);
        }
    }

    /**
     * プレビューのマージンを取得します。
     *
     * @return プレビューのマージン
     */
    public static float camera_getPreviewMargin() {
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getPreviewMargin();
    }

    /**
     * プレビューのマージンを設定します。
     *
     * @param margin プレビューのマージン
     */
    public static void camera_setPreviewMargin(float margin) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            // Like the other camera setters, the margin is dropped when no camera exists.
            NicoNico.getSharedInstance().getCamera().setPreviewMargin(margin);
        }
    }

    /**
     * プレビュー位置Xを取得します。
     *
     * @return プレビュー位置X
     */
    public static float camera_getPreviewPositionX() {
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getPreviewPositionX();
    }

    /**
     * プレビュー位置Xを設定します。
     *
     * @param x プレビュー位置X
     */
    public static void camera_setPreviewPositionX(float x) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            NicoNico.getSharedInstance().getCamera().setPreviewPositionX(x);
        }
    }

    /**
     * プレビュー位置Yを取得します。
     *
     * @return プレビュー位置Y
     */
    public static float camera_getPreviewPositionY() {
        return (NicoNico.getSharedInstance().getCamera() == null) ? 0 : NicoNico.getSharedInstance().getCamera().getPreviewPositionY();
    }

    /**
     * プレビュー位置Yを設定します。
     *
     * @param y プレビュー位置Y
     */
    public static void camera_setPreviewPositionY(float y) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            NicoNico.getSharedInstance().getCamera().setPreviewPositionY(y);
        }
    }

    /**
     * プレビューの表示状態を取得します。
     *
     * @return プレビューの表示状態
     */
    public static boolean camera_isPreviewVisible() {
        // Returns false when there is no camera, which is the same answer as a hidden preview.
        return (NicoNico.getSharedInstance().getCamera() == null) ? false : NicoNico.getSharedInstance().getCamera().isPreviewVisible();
    }

    /**
     * プレビューの表示状態を設定します。
     *
     * @param visible プレビューの表示状態
     */
    public static void camera_setPreviewVisible(boolean visible) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            NicoNico.getSharedInstance().getCamera().setPreviewVisible(visible);
        }
    }

    /**
     * 音声の利用状態を取得します。
     *
     * @return 音声の利用状態
     */
    public static boolean camera_isAudioRecordingSupported() {
        // Returns false without a camera, so native code cannot tell "no camera" from "not
        // supported".
        return (NicoNico.getSharedInstance().getCamera() == null) ? false : NicoNico.getSharedInstance().getCamera().isAudioRecordingSupported();
    }

    /**
     * カメラの利用状態を取得します。
     *
     * @return カメラの利用状態
     */
    public static boolean camera_isVideoRecordingSupported() {
        return (NicoNico.getSharedInstance().getCamera() == null) ? false : NicoNico.getSharedInstance().getCamera().isVideoRecordingSupported();
    }

    /**
     * プレビューの重ね順を設定します。
     *
     * @param mode プレビューの重ね順
     */
    public static void camera_setPreviewGravity(int mode) {
        if (NicoNico.getSharedInstance().getCamera() != null) {
            // Maps 0 to TopLeft, 1 to TopRight, 2 to BottomLeft and 3 to BottomRight; any other
            // value, such as 4, falls back to TopLeft.
            switch (mode) {
                case 0:
                    NicoNico.getSharedInstance().getCamera().setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.TopLeft);
                    break;
                case 1:
                    NicoNico.getSharedInstance().getCamera().setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.TopRight);
                    break;
                case 2:
                    NicoNico.getSharedInstance().getCamera().setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.BottomLeft);
                    break;
                case 3:
                    NicoNico.getSharedInstance().getCamera().setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.BottomRight);
                    break;
                default:
                    //TopLeftをデフォルトとする
                    NicoNico.getSharedInstance().getCamera().setPreviewGravity(NicoNicoCamera.OverlapPreviewGravity.TopLeft);
            }
        }
    }

    /**
     * プレビューの利用状態を取得します。
     *
     * @return プレビューの利用状態
     */
    public static boolean camera_isRunning() {
        // Reports false when there is no camera, just as when the preview is not running.
        return (NicoNico.getSharedInstance().getCamera() == null) ? false : NicoNico.getSharedInstance().getCamera().isRunning();
    }

    /**
     * 番組IDを取得します。
     *
     * @return 番組ID
     */
    public static String program_getProgramId() {
        // Program getters go through the stored publisher's getProgram() and return "" or 0 when
        // there is no publisher.
        return (statePublisher == null) ? "" : statePublisher.getProgram().getProgramId();
    }

    /**
     * 番組タイトルを取得します。
     *
     * @return 番組タイトル
     */
    public static String program_getTitle() {
        return (statePublisher == null) ? "" : statePublisher.getProgram().getTitle();
    }

    /**
     * 番組概要を取得します。
     *
     * @return 番組概要
     */
    public static String program_getProgramDescription() {
        return (statePublisher == null) ? "" : statePublisher.getProgram().getProgramDescription();
    }

    /**
     * サムネイル画像URLを取得します。
     *
     * @return サムネイル画像URL
     */
    public static String program_getThumbnailURL() {
        return (statePublisher == null) ? "" : statePublisher.getProgram().getThumbnailURL();
    }

    /**
     * 番組の視聴数を取得します。
     *
     * @return 番組の視聴数
     */
    public static int getWatchCount() {
        // The count is narrowed with an int cast, so a value beyond the int range does not come
        // through intact.
        return (statePublisher == null) ? 0 : (int) statePublisher.getProgram().getStatistics().getWatchCount();
    }

    /**
     * 番組のコメント数を取得します。
     *
     * @return 番組のコメント数
     */
    public static int getCommentCount() {
        return (statePublisher == null) ? 0 : (int) statePublisher.getProgram().getStatistics().getCommentCount();
    }

    /**
     * 番組のタイムシフト予約数を取得します。
     *
     * @return 番組のタイムシフト予約数
     */
    public static int getTimeshiftReservationCount() {
        return (statePublisher == null) ? 0 : (int) statePublisher.getProgram().getStatistics().getTimeshiftReservationCount();
    }

    /**
     * コミュニティIDを取得します。
     *
     * @return コミュニティID
     */
    public static String getCommunityId() {
        // Community data is also reached through the publisher's program, so it is unavailable
        // until the publisher arrives.
        return (statePublisher == null) ? "" : statePublisher.getProgram().getCommunity().getCommunityId();
    }

    /**
     * コミュニティ名を取得します。
     *
     * @return コミュニティ名
     */
    public static String getName() {
        return (statePublisher == null) ? "" : statePublisher.getProgram().getCommunity().getName();
    }

    /**
     * コミュニティのサムネイルURLを取得します。
     *
     * @return コミュニティのサムネイルURL
     */
    public static String getThumbnailURL() {
        return (statePublisher == null) ? "" : statePublisher.getProgram().getCommunity().getThumbnailURL();
    }

    /**
     * 番組開始時刻を取得します。
     *
     * @return 番組開始時刻
     */
    public static long program_getBeginDate() {
        // Returned as epoch milliseconds from getTimeInMillis, with 0 when there is no publisher.
        return (statePublisher == null) ? 0 : statePublisher.getProgram().getBeginDate().getTimeInMillis();
    }

    /**
     * 番組終了時刻を取得します。
     *
     * @return 番組終了時刻
     */
    public static long program_getEndDate() {
        return (statePublisher == null) ? 0 : statePublisher.getProgram().getEndDate().getTimeInMillis();
    }

    /**
     * 番組の残り時間を取得します。
     *
     * @return 番組の残り時間
     */
    public static long program_getRemainingTime() {
        // Read from the program rather than from the publisher; publisher_getRemainingTime reads
        // the publisher's own value.
        return (statePublisher == null) ? 0 : statePublisher.getProgram().getRemainingTime();
    }

    /**
     * 番組の視聴権限を取得します。
     *
     * @return 番組の視聴権限
     */
    public static int program_getPermittedAudience() {
        // Returns the permitted-audience enum's ordinal, decoded by declaration order on the
        // native side.
        return (statePublisher == null) ? 0 : statePublisher.getProgram().getPermittedAudience().ordinal();
    }

    /**
     * タイムシフトの可否を取得します。
     *
     * @return タイムシフトの可否
     */
    public static boolean program_isTimeshiftEnabled() {
        return (statePublisher == null) ? false : statePublisher.getProgram().isTimeshiftEnabled();
    }

    /**
     * 設定したタグ情報を取得します。
     *
     * @return 設定したタグ情報の配列
     */
    public static String[] program_getTags() {
        // Like the comment list, the tag list is fetched twice: once for its contents and once to
        // size the array.
        return (statePublisher == null) ? new String[0] : statePublisher.getProgram().getTags().toArray(new String[statePublisher.getProgram().getTags().size()]);
    }

    /**
     * 顔出し有りか無しかの取得
     *
     * @return 顔出しの有無
     */
    public static boolean program_isKaodashi() {
        return (statePublisher == null) ? false : statePublisher.getProgram().isKaodashi();
    }

    /**
     * 配信状態を取得します。
     *
     * @return 配信状態
     */
    public static boolean publisher_isPublishing() {
        // False both when there is no publisher and when the publisher is not broadcasting.
        return (statePublisher == null) ? false: statePublisher.isPublishing();
    }

    /**
     * 一時停止状態を取得します。
     *
     * @return 一時停止状態
     */
    public static boolean publisher_isPaused() {
        // False both when there is no publisher and when the publisher is not paused.
        return (statePublisher == null) ? false: statePublisher.isPaused();
    }

    /**
     * These native methods are bound by name to the loaded native library, so renaming one or
     * changing its parameters must be mirrored there. Most are invoked from the listener built in
     * createEventListener.
     */
    public static native void nativeNiconicoDidFinishPublishing();

    public static native void nativeNiconicoReadyForPublishing();

    public static native void nativeNiconicoWillShowView();

    public static native void nativeNiconicoWillHideChildView();

    public static native void nativeNiconicoDidShowView();

    public static native void nativeNiconicoDidHideChildView();
    
    public static native void nativeNiconicoDidHideView();
    
    public static native void nativeNiconicoWillShowChildView();

    public static native void nativeNiconicoWillHideView();
    
    public static native void nativeNiconicoDidStartPublishing();

    public static native void nativeNiconicoDidResumePublishing();

    public static native void nativeNiconicoDidPausePublishing();

    public static native void nativeNiconicoDidBeginWaitingForPublishing();

    /**
     * Argument order must match the call in the listener: color, number, position ordinal, size
     * ordinal, text, vpos, isMine.
     */
    public static native void nativeNiconicoDidReceiveComment(int color, int number, int position, int size, String text, int vpos, boolean isMine);

    public static native void nativeNiconicoDidReceiveCommentWhileDisconnected(int color, int number, int position, int size, String text, int vpos, boolean isMine);

    public static native void nativeNiconicoDidPostBroadcasterComment();

    public static native void nativeNiconicoDidShowChildView();

    /**
     * Invoked from the authentication completion handler posted by
     * authenticateWithCompletionHandler.
     */
    public static native void nativeNiconicoDidFinishAuthenticate();

    /**
     * Receives the same error code ordinal, domain and details triple as
     * nativeNiconicoDidFailWithError, but only for a failed broadcaster comment.
     */
    public static native void nativeNiconicoDidFailPostingBroadcasterComment(int errorCode, String domain, String errorDetails);

    public static native void nativeNiconicoDidFailWithError(int errorCode, String domain, String errorDetails);

    public static native void nativeNiconicoDidUpdateProgramStatistics();

    /**
     * The elapsed and remaining times arrive as two longs, in that order.
     */
    public static native void nativeNiconicoDidUpdateElapsedTime(long elapsedTime, long remainingTime);

    /**
     * Called synchronously from publisher_getVideoCompositionLayout. Arguments come in this order:
     * buffer size, capture rect as left, top, width and height, then preview rect in the same
     * form, texture, and three flags.
     */
    public static native void nativeGetNicoSolveRenCompositionLayoutCallback(int bufferWidth, int bufferHeight, int captureImageLeft, int captureImageTop, int captureImageWidth, int captureImageHeight, int cameraPreviewLeft, int cameraPreviewTop, int cameraPreviewWidth, int cameraPreviewHeight, int backgroundImageTexture, boolean isPortrait, boolean enableBackgroundImageAnimation, boolean flipY);
}
