package jp.solveren.android.sdk.domain.session;

/**
 * The session token of the logged-in account.
 */
public final class Credentials {
    private String sessionToken;

    public void clear() {
        sessionToken = null;
    }
}
