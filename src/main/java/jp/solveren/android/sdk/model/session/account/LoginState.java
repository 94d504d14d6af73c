package jp.solveren.android.sdk.model.session.account;

/**
 * The login step of the session's user.
 */
public enum LoginState {
    /**
     * LOGGED_OUT is the initial step and the one a user store clear sets.
     */
    LOGGED_OUT, REQUIRED, COMPLETED
}
