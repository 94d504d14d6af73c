package jp.solveren.android.sdk.model.api.live.create;

import java.util.List;

/**
 * A request to create a live.
 */
public final class LiveCreateRequest {
    final String targetId;
    final String title;
    final String description;
    final List tags;
    final boolean cameraEnabled;
    final String clientId;
    final boolean microphoneEnabled;
    final List<LiveCreateOption> options;
    final boolean publicLive;

    public LiveCreateRequest(String targetId, String title, String description, List tags, boolean cameraEnabled,
            String clientId, boolean microphoneEnabled, List<LiveCreateOption> options, boolean publicLive) {
        this.targetId = targetId;
        this.title = title;
        this.description = description;
        this.tags = tags;
        this.cameraEnabled = cameraEnabled;
        this.clientId = clientId;
        this.microphoneEnabled = microphoneEnabled;
        this.options = options;
        this.publicLive = publicLive;
    }
}
