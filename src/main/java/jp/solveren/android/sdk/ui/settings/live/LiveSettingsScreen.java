package jp.solveren.android.sdk.ui.settings.live;

import android.app.Activity;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The live settings screen of the live-create container.
 */
public final class LiveSettingsScreen {

    /**
     * Listens to the screen.
     */
    public interface Listener {
    }

    public LiveSettingsScreen(Activity activity, SdkSession session) {
    }

    public void setListener(Listener listener) {
    }
}
