/*
 * The constructor takes an activity and a session and keeps neither; the class holds no state.
 */
package jp.solveren.android.sdk.ui.friend;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The friends screen.
 */
public final class FriendController {
    public FriendController(Activity activity, SdkSession session) {
    }
}
