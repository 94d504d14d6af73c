package jp.solveren.android.sdk.ui.task;

import android.os.Handler;

import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Loads the user's information.
 */
public final class UserInfoTask {

    public interface Listener {
        void onUserInfoLoaded(AccountInfo user);

        void onError(SdkError error);
    }

    final SdkSession session;
    final Handler handler;
    final SessionTokenProvider tokenProvider;
    Listener listener;

    public UserInfoTask(SdkSession session, Handler handler, SessionTokenProvider tokenProvider) {
        this.session = session;
        this.handler = handler;
        this.tokenProvider = tokenProvider;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void execute() {
    }
}
