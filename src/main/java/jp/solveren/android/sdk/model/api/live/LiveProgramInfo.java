package jp.solveren.android.sdk.model.api.live;

/**
 * The information of a live program.
 */
public final class LiveProgramInfo {
}
