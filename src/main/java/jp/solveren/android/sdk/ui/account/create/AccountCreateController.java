package jp.solveren.android.sdk.ui.account.create;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The account creation screen.
 */
public final class AccountCreateController {

    /**
     * Listens to the screen.
     */
    public interface Listener {
    }

    final Activity activity;
    final SdkSession session;
    Listener listener;

    public AccountCreateController(Activity activity, SdkSession session) {
        this.activity = activity;
        this.session = session;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
