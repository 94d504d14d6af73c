package jp.solveren.android.sdk.ui.live;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The live screen.
 */
public final class LiveController {
    final Activity activity;
    final SdkSession session;

    public LiveController(Activity activity, SdkSession session) {
        this.activity = activity;
        this.session = session;
    }
}
