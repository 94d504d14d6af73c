package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Loads whether the user is broadcasting, the live that can be resumed and the user's communities.
 */
final class LiveStatusTask {

    interface Listener {
        void onNotBroadcasting();

        void onError(SdkError error);

        void onResumableLiveFound(LiveProgram program);

        void onCommunitiesLoaded(List<Community> communities);
    }

    final Context context;
    final SdkSession session;
    final Handler handler;
    final SessionTokenProvider tokenProvider;
    Listener listener;

    LiveStatusTask(Context context, SdkSession session, Handler handler, SessionTokenProvider tokenProvider) {
        this.context = context;
        this.session = session;
        this.handler = handler;
        this.tokenProvider = tokenProvider;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void execute() {
    }
}
