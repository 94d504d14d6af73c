package jp.solveren.android.sdk.ui.friend;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The friends screen.
 */
public final class FriendController {
    final Activity activity;
    final SdkSession session;

    public FriendController(Activity activity, SdkSession session) {
        this.activity = activity;
        this.session = session;
    }
}
