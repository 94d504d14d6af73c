package jp.solveren.android.sdk.ui.selector;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The selector screen of the live-create container.
 */
public final class SelectorScreen {

    /**
     * Listens to the screen.
     */
    public interface Listener {
    }

    final Activity activity;
    final SdkSession session;
    final Handler handler;
    private final View view;
    Listener listener;

    public SelectorScreen(Activity activity, SdkSession session, Handler handler) {
        this.activity = activity;
        this.session = session;
        this.handler = handler;
        this.view = new FrameLayout(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Object getView() {
        return view;
    }
}
