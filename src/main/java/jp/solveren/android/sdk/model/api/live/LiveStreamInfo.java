package jp.solveren.android.sdk.model.api.live;

/**
 * The stream of a live program.
 */
public final class LiveStreamInfo {
}
