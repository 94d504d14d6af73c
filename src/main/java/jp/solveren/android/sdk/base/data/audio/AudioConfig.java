package jp.solveren.android.sdk.base.data.audio;

/**
 * The audio configuration of a logged-in account's lives.
 */
public final class AudioConfig {
}
