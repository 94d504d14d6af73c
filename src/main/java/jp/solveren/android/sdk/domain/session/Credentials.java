package jp.solveren.android.sdk.domain.session;

/**
 * What the account signs in with (a mail address or phone number and a password, as the login
 * form gave them) and the session token that the service issued for it.
 */
public final class Credentials {
    private String loginId;
    private String password;
    private String sessionToken;

    /**
     * Sets the login pair only; the session token keeps its value until setSessionToken or clear.
     */
    public void setLogin(String loginId, String password) {
        this.loginId = loginId;
        this.password = password;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Drops the password and the token too, so getSessionToken reads null afterwards.
     */
    public void clear() {
        loginId = null;
        password = null;
        sessionToken = null;
    }
}
