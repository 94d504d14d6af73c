/*
 * Constructed with an activity and a session, it keeps neither. setListener accepts a listener
 * without storing it, so no callbacks follow.
 */
package jp.solveren.android.sdk.ui.settings;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The settings screen.
 */
public final class SettingsController {

    /**
     * Listens to the screen.
     */
    public interface Listener {
    }

    public SettingsController(Activity activity, SdkSession session) {
    }

    public void setListener(Listener listener) {
    }
}
