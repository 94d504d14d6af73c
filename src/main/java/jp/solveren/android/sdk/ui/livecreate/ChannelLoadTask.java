package jp.solveren.android.sdk.ui.livecreate;

/**
 * Loads the channel programs and the account for the channel view.
 */
final class ChannelLoadTask {
    final LiveCreateViewListener owner;

    ChannelLoadTask(LiveCreateViewListener owner) {
        this.owner = owner;
    }

    void execute() {
    }
}
