package jp.solveren.android.sdk.ui.login;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The login form of a container.
 */
public final class LoginController {

    /**
     * Listens to the login form.
     */
    public interface Listener {
    }

    final Activity activity;
    final SdkSession session;
    final Handler handler;
    private final View view;
    Listener listener;

    public LoginController(Activity activity, SdkSession session, Handler handler) {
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
