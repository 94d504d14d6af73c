package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.base.data.media.Player;

/**
 * The player given while the SDK is not ready.
 */
final class EmptyPlayer implements Player
{
}
