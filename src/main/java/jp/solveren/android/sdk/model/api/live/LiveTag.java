package jp.solveren.android.sdk.model.api.live;

/**
 * A tag of a live.
 */
public final class LiveTag {
}
