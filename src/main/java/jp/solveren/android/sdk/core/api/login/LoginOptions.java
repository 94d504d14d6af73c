package jp.solveren.android.sdk.core.api.login;

/**
 * How a login is run.
 */
public final class LoginOptions {

    public enum Mode {
        DEFAULT
    }

    private final Mode mode;

    public LoginOptions(Mode mode) {
        this.mode = mode;
    }
}
