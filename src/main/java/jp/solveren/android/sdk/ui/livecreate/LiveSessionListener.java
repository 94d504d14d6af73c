package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.model.api.live.LiveCreateTarget;
import jp.solveren.android.sdk.model.session.LiveState;

/**
 * Listens to the session of a live created from the live-create view.
 */
final class LiveSessionListener implements LiveState.Listener {
    LiveSessionListener(LiveCreateContainerView owner, String title, String description, boolean cameraEnabled, List tags,
            LiveCreateTarget target) {
    }
}
