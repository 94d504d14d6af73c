package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.model.api.live.LiveCreateTarget;
import jp.solveren.android.sdk.model.session.LiveState;

/**
 * Listens to the session of a live created from the live-create view, with what it was created
 * with.
 */
final class LiveSessionListener implements LiveState.Listener {
    final LiveCreateView2 owner;
    final String title;
    final String description;
    final boolean cameraEnabled;
    final List tags;
    final LiveCreateTarget target;

    LiveSessionListener(LiveCreateView2 owner, String title, String description, boolean cameraEnabled, List tags,
            LiveCreateTarget target) {
        this.owner = owner;
        this.title = title;
        this.description = description;
        this.cameraEnabled = cameraEnabled;
        this.tags = tags;
        this.target = target;
    }
}
