package jp.solveren.android.sdk.core.api.login;

/**
 * How a login is run.
 */
public final class LoginOptions {

    public enum Mode {
        DEFAULT
    }

    public LoginOptions(Mode mode) {
    }
}
