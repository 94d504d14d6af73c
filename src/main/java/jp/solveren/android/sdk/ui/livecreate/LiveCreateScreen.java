package jp.solveren.android.sdk.ui.livecreate;

import android.app.Activity;
import android.os.Handler;

import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The content screen of the live-create container: the live-create view.
 */
final class LiveCreateScreen {
    private final LiveCreateView view;
    LiveCreateView.Listener listener;

    LiveCreateScreen(Activity activity, SdkSession session, Handler handler) {
        view = new LiveCreateView(activity, session, handler);
    }

    void setListener(LiveCreateView.Listener listener) {
        this.listener = listener;
    }

    Object getView() {
        return view;
    }

    void setProgram(LiveProgram program) {
    }
}
