/*
 * Constructed with an activity and a session, it keeps neither and creates no view.
 */
package jp.solveren.android.sdk.ui.ranking;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The ranking screen.
 */
public final class RankingController {
    public RankingController(Activity activity, SdkSession session) {
    }
}
