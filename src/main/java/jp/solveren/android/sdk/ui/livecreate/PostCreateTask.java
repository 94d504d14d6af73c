package jp.solveren.android.sdk.ui.livecreate;

/**
 * Runs after a live was created, beside its broadcast start.
 */
final class PostCreateTask {
    /**
     * Neither the owner nor the live id is kept, and execute has no effect.
     */
    PostCreateTask(LiveCreateCallback owner, String liveId) {
    }

    void execute() {
    }
}
