package jp.solveren.android.sdk.base.data.media;

/**
 * Records a live's media.
 */
public interface Recorder {
}
