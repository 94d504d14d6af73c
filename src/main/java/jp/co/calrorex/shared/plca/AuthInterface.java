/*
 * Serves as the app-facing entry point for authentication. One shared instance forwards settings,
 * credential reads and writes, and token calls to the shared AuthModel, sends device-ID calls to
 * AppIdManager, and passes the lab/commercial switch to PLCAApi. Its start methods launch
 * AuthActivity with a mode extra that tells it which flow to run, and two of them report a failure
 * result instead of launching when a precondition fails. Results and screen events come back
 * through sendAuthCompleted and sendAuthEvent, which post to the main thread and deliver to weakly
 * held listeners. Every public instance method is synchronized on the instance, so calls from
 * different threads run one at a time.
 */
package jp.co.calrorex.shared.plca;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import jp.co.calrorex.shared.apputil.AppIdManager;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.ui.AuthActivity;
import jp.co.calrorex.shared.util.LibLog;

public class AuthInterface {

    /**
     * Outcome passed to AuthInterfaceCompletedListener. This class itself sends only FATAL_ERROR,
     * when auto-login is not possible, and INVALID_AUTH_ERROR, when there is no token; any other
     * value arrives through callers of sendAuthCompleted.
     */
    public enum AuthResult {
        OK,
        USER_CANCELLED,
        USER_SELECT_RE_LOGIN,
        INVALID_AUTH_ERROR,
        CONTRACT_STATUS_ERROR,
        FATAL_ERROR,
    }

    /**
     * The JVM creates the instance when this holder class is first loaded, which happens on the
     * first sharedInstance call; class initialization is thread-safe, so sharedInstance needs no
     * lock.
     */
    private static class InstanceHolder {
        private static final AuthInterface instance = new AuthInterface();
    }

    public interface AuthInterfaceEventListener {
        void onAuthEvent(String aScreen, String aEvent, String aLabel);
    }

    public interface AuthInterfaceCompletedListener {
        void onAuthCompleted(AuthResult aAuthResult);
    }

    private static final String TAG = AuthInterface.class.getSimpleName();

    /**
     * Set once by initialize and never cleared afterwards.
     */
    private boolean                 mIsInitialized;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread calls
     * sendAuthEvent or sendAuthCompleted.
     */
    private Handler                 mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setEventListener is first called. The reference is weak: if the app keeps no
     * other strong reference, the listener can be garbage-collected, and events are then dropped
     * without notice.
     */
    private WeakReference<AuthInterfaceEventListener>   mEventListener;
    private WeakReference<AuthInterfaceCompletedListener> mCompletedListener;

    private AuthInterface() {
    }

    public static AuthInterface sharedInstance() {
        return InstanceHolder.instance;
    }

    // 初期化時にmIsInitialized=trueにセットし、AuthModelを初期化します。
    public synchronized boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Only the first call reaches AuthModel. A later call with a different service name is
     * ignored, because mIsInitialized is never reset.
     */
    public synchronized void initialize(String aServiceName) {
        if (!mIsInitialized) {
            AuthModel.sharedInstance().initialize(aServiceName);
            mIsInitialized = true;
        }
    }

    // 本番環境へ接続するかの設定
    // Lab環境に接続する場合はtrue、本番環境に接続する場合はfalseをセットします。
    public synchronized boolean isServerConfigLab() {
        return PLCAApi.isServerConfigLab();
    }

    /**
     * Changes the static flag in PLCAApi that every URL getter reads at call time. A config
     * already cached by PLCAAppConfig stays as it was loaded.
     */
    public synchronized void setServerConfigLab(boolean onOff) {
        PLCAApi.setServerConfigLab(onOff);
    }

    // 以下、アプリ側から変更可能な設定
    public synchronized boolean isOptionAuthRequired() {
        return AuthModel.sharedInstance().isOptionAuthRequired();
    }
    public synchronized void setOptionAuthRequired(boolean onOff) {
        AuthModel.sharedInstance().setOptionAuthRequired(onOff);
    }
    public synchronized boolean isOptionSupportAutoId() {
        return AuthModel.sharedInstance().isOptionSupportAutoId();
    }
    public synchronized void setOptionSupportAutoId(boolean onOff) {
        AuthModel.sharedInstance().setOptionSupportAutoId(onOff);
    }

    public synchronized boolean isOptionPublishAutoIdNoConfirm() {
        return AuthModel.sharedInstance().isOptionPublishAutoIdNoConfirm();
    }
    public synchronized void setOptionPublishAutoIdNoConfirm(boolean onOff) {
        AuthModel.sharedInstance().setOptionPublishAutoIdNoConfirm(onOff);
    }

    public synchronized boolean isOptionStoreAccount() {
        return AuthModel.sharedInstance().isOptionStoreAccount();
    }
    public synchronized void setOptionStoreAccount(boolean onOff) {
        AuthModel.sharedInstance().setOptionStoreAccount(onOff);
    }
    public synchronized boolean isOptionStorePassword() {
        return AuthModel.sharedInstance().isOptionStorePassword();
    }
    public synchronized void setOptionStorePassword(boolean onOff) {
        AuthModel.sharedInstance().setOptionStorePassword(onOff);
    }
    public synchronized boolean isOptionStoreBban() {
        return AuthModel.sharedInstance().isOptionStoreBban();
    }
    public synchronized void setOptionStoreBban(boolean onOff) {
        AuthModel.sharedInstance().setOptionStoreBban(onOff);
    }

    // 画面イベントを受け取るリスナー
    public synchronized void setEventListener(AuthInterfaceEventListener aEventListener) {
        // Replaces any earlier listener. Passing null produces a reference whose get() returns
        // null, which the posted runnable treats as no listener.
        mEventListener = new WeakReference<>(aEventListener);
    }

    // 処理の完了を受け取るリスナー
    public synchronized void setCompletedListener(AuthInterfaceCompletedListener aCompletedListener) {
        mCompletedListener = new WeakReference<>(aCompletedListener);
    }

    // デバイスID取得
    public synchronized String getDeviceId() {
        return AppIdManager.sharedInstance().getRestoreId();
    }

    // デバイスID削除
    public synchronized void clearDeviceId() {
        AppIdManager.sharedInstance().clearRestoreId();
    }

    // AuthToken取得
    // Tokenを返却する。
    public synchronized String getAuthToken() {
        return AuthModel.sharedInstance().getAuthToken();
    }

    // 自動ログイン可否の取得
    public synchronized boolean canAutoLogin() {
        return AuthModel.sharedInstance().canAutoLogin();
    }

    // ログインID取得
    public synchronized String getAuthLoginId() {
        return AuthModel.sharedInstance().getAuthLoginId();
    }

    // Password取得
    public synchronized String getAuthPassword() {
        return AuthModel.sharedInstance().getAuthPassword();
    }

    // BBAN取得
    public synchronized String getAuthBban() {
        return AuthModel.sharedInstance().getAuthBban();
    }

    // AuthToken更新
    public synchronized void updateAuthToken(String aToken) {
        AuthModel.sharedInstance().updateAuth(aToken);
    }

    // AuthToken無効化
    public synchronized void invalidateAuthToken() {
        AuthModel.sharedInstance().invalidateAuthToken();
    }

    // Auth関連の情報をクリア
    public synchronized void clearAuth() {
        AuthModel.sharedInstance().clearAuth();
    }

    // 自動IDフラグ、ログインID、Password、BBANを受け取り、保持する。
    public synchronized void updateAuth(boolean autoId, String aId, String aPassword, String aBban) {
        AuthModel.sharedInstance().updateAuth(autoId, aId, aPassword, aBban);
    }

    // 認証画面の開始
    public synchronized void startAuth(Activity activity) {
        // Resets both the index and the requested state in AppIdManager before a full auth flow.
        // startAutoLogin and startConnectRemote do not do this reset.
        AppIdManager.sharedInstance().resetIndex();
        AppIdManager.sharedInstance().resetRequested();
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(PLCAConstants.INTENT_PARAMETER_KEY_MODE, PLCAConstants.INTENT_PARAMETER_VALUE_MODE_AUTH);
        activity.startActivity(intent);
    }

    // ログインID/パスワードログイン画面の開始
    public synchronized void startLoginIdLogin(Activity activity) {
        AppIdManager.sharedInstance().resetIndex();
        AppIdManager.sharedInstance().resetRequested();
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(PLCAConstants.INTENT_PARAMETER_KEY_MODE, PLCAConstants.INTENT_PARAMETER_VALUE_MODE_LOGINIDLOGIN);
        activity.startActivity(intent);
    }

    // 自動ログインの開始
    // 自動ログインできない場合はFATAL_ERRORを通知する。
    public synchronized void startAutoLogin(Activity activity) {
        AuthModel authModel = AuthModel.sharedInstance();
        // When auto-login is not possible, no screen opens. FATAL_ERROR is posted and reaches the
        // completed listener on a later main-thread pass, after this method has returned.
        if (!authModel.canAutoLogin()) {
            sendAuthCompleted(AuthResult.FATAL_ERROR);
            return;
        }

        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(PLCAConstants.INTENT_PARAMETER_KEY_MODE, PLCAConstants.INTENT_PARAMETER_VALUE_MODE_AUTOLOGIN);
        activity.startActivity(intent);
    }

    // リモート接続画面の開始
    // Tokenがnullの場合はINVALID_AUTH_ERRORを通知する。
    public synchronized void startConnectRemote(Activity activity) {
        AuthModel authModel = AuthModel.sharedInstance();
        // Only a null token is rejected here, and INVALID_AUTH_ERROR is posted instead of opening
        // the screen. An empty string passes the check.
        if (authModel.getAuthToken() == null) {
            sendAuthCompleted(AuthResult.INVALID_AUTH_ERROR);
            return;
        }

        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(PLCAConstants.INTENT_PARAMETER_KEY_MODE, PLCAConstants.INTENT_PARAMETER_VALUE_MODE_CONNECT_REMOTE);
        activity.startActivity(intent);
    }

    public synchronized void sendAuthEvent(final String screen, final String event, final String label) {
        // The listener reference is read when the runnable runs, not when it is posted, so a
        // listener set or replaced in between is the one that gets called.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEventListener != null) {
                    AuthInterfaceEventListener cb = mEventListener.get();
                    if (cb != null) {
                        cb.onAuthEvent(screen, event, label);
                    }
                }
            }
        });
    }

    /**
     * Posts even when called on the main thread, so the listener always runs after the current
     * call stack unwinds and never inside the caller's own call.
     */
    public synchronized void sendAuthCompleted(final AuthResult authResult) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCompletedListener != null) {
                    AuthInterfaceCompletedListener cb = mCompletedListener.get();
                    if (cb != null) {
                        LibLog.d(TAG, "callback onAuthCompleted(" + authResult.toString() + ")");
                        cb.onAuthCompleted(authResult);
                    }
                }
            }
        });
    }
}
