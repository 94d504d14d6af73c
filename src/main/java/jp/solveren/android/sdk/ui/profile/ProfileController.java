/*
 * Constructed with an activity and a session, it keeps neither and creates no view.
 */
package jp.solveren.android.sdk.ui.profile;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The profile screen.
 */
public final class ProfileController {
    public ProfileController(Activity activity, SdkSession session) {
    }
}
