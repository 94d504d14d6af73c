package jp.solveren.android.sdk.model.entity.account;

/**
 * An account that was just created: what it signs in with and the id the service gave it.
 */
public final class AccountProfile {
    private final String mailAddress;
    private final String password;
    private final String accountId;

    /**
     * All three values are fixed at construction and returned as given, the password included.
     */
    public AccountProfile(String mailAddress, String password, String accountId) {
        this.mailAddress = mailAddress;
        this.password = password;
        this.accountId = accountId;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public String getPassword() {
        return password;
    }

    public String getAccountId() {
        return accountId;
    }
}
