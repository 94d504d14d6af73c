package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.base.data.media.Recorder;

/**
 * The recorder given while the SDK is not ready.
 */
final class EmptyRecorder implements Recorder
{
}
