package jp.solveren.android.sdk.base.data.media;

/**
 * Plays a live's media.
 */
public interface Player {
}
