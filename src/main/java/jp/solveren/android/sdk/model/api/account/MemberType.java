package jp.solveren.android.sdk.model.api.account;

/**
 * The kind of membership of an account.
 */
public enum MemberType {
    /**
     * REGULAR is what AccountInfo holds when no account is loaded.
     */
    REGULAR, PREMIUM
}
