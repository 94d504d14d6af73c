package jp.solveren.android.sdk.ui.profile;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The profile screen.
 */
public final class ProfileController {
    final Activity activity;
    final SdkSession session;

    public ProfileController(Activity activity, SdkSession session) {
        this.activity = activity;
        this.session = session;
    }
}
