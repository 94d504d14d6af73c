package jp.solveren.android.sdk.ui.livecreate;

/**
 * Runs after a live was created, beside its broadcast start.
 */
final class PostCreateTask {
    final LiveCreateCallback owner;
    final String liveId;

    PostCreateTask(LiveCreateCallback owner, String liveId) {
        this.owner = owner;
        this.liveId = liveId;
    }

    void execute() {
    }
}
