package jp.solveren.android.sdk.core.api.live;

/**
 * Who may watch a live.
 */
public enum PermittedAudience {
    /**
     * LiveProgram.from takes the constant whose name exactly equals the answer's audience.
     */
    ALL, NICONICO_USER, COMMUNITY_USER
}
