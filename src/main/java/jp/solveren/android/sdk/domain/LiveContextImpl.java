package jp.solveren.android.sdk.domain;

import android.app.Activity;

import jp.solveren.android.sdk.base.live.LiveContext;
import jp.solveren.android.sdk.base.live.config.LiveConfiguration;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The controller's context; it is the session that the SDK's screens share.
 */
public final class LiveContextImpl extends SdkSession implements LiveContext {

    public LiveContextImpl(Activity activity, LiveConfiguration config) {
        super(config);
    }
}
