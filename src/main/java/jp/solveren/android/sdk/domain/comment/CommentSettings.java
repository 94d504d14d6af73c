package jp.solveren.android.sdk.domain.comment;

/**
 * How the broadcaster's comments are posted.
 */
public final class CommentSettings {
}
