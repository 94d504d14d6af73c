package jp.solveren.android.sdk.ui.login;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The news screen of the login container.
 */
public final class NewsViewController {
    final Activity activity;
    final SdkSession session;
    NewsViewListener listener;

    public NewsViewController(Activity activity, SdkSession session) {
        this.activity = activity;
        this.session = session;
    }

    public void setListener(NewsViewListener listener) {
        this.listener = listener;
    }
}
