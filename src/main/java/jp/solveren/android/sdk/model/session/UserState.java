package jp.solveren.android.sdk.model.session;

import jp.solveren.android.sdk.domain.user.observer.UserObserver;
import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.session.account.LoginState;

/**
 * The user's state in the session: the account, the login step, the Twitter
 * preference, and whether the news was checked. When the user store is cleared the user is logged
 * out.
 */
public final class UserState implements UserObserver {

    /**
     * Whether the user shares to Twitter.
     */
    public static final class TwitterSetting {
        /**
         * Starts false.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    private final AccountInfo account;
    private final TwitterSetting twitterSetting = new TwitterSetting();
    private LoginState loginState = LoginState.LOGGED_OUT;
    private boolean newsChecked;
    private boolean busy;

    /**
     * Package-private: SdkSession makes it with the broadcast state's account.
     */
    UserState(AccountInfo account) {
        this.account = account;
    }

    public AccountInfo getAccount() {
        return account;
    }

    /**
     * The account, which tells whether the user is logged in.
     */
    public AccountInfo getLoginStatus() {
        return account;
    }

    public LoginState getLoginState() {
        return loginState;
    }

    public void setLoginState(LoginState loginState) {
        this.loginState = loginState;
    }

    public TwitterSetting getTwitterSetting() {
        return twitterSetting;
    }

    /**
     * Busy while a login is running.
     */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isNewsChecked() {
        return newsChecked;
    }

    /**
     * One-way; nothing in this class sets it back to false.
     */
    public void setNewsChecked() {
        newsChecked = true;
    }

    @Override
    public void onUserCleared() {
        // Only the login step is reset; the account, the Twitter setting, busy and the news flag
        // keep their values.
        loginState = LoginState.LOGGED_OUT;
    }
}
