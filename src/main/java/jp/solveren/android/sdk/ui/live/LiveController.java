/*
 * Constructing it stores nothing; the activity and session arguments are not kept.
 */
package jp.solveren.android.sdk.ui.live;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The live screen.
 */
public final class LiveController {
    public LiveController(Activity activity, SdkSession session) {
    }
}
