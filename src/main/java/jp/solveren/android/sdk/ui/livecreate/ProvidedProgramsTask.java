package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Loads the channel programs provided to the user.
 */
final class ProvidedProgramsTask {

    interface Listener {
        void onProgramsLoaded(List<LiveProgram> programs);

        void onError(SdkError error);
    }

    final SdkSession session;
    final Handler handler;
    final SessionTokenProvider tokenProvider;
    Listener listener;

    ProvidedProgramsTask(SdkSession session, Handler handler, SessionTokenProvider tokenProvider) {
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
