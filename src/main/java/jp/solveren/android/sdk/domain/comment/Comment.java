package jp.solveren.android.sdk.domain.comment;

/**
 * A comment of a live.
 */
public class Comment {
}
