package jp.solveren.android.sdk.ui.login;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The news screen of the login container.
 */
public final class NewsViewController {
    public NewsViewController(Activity activity, SdkSession session) {
    }

    public void setListener(NewsViewListener listener) {
    }
}
