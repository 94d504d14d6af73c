/*
 * Sends a new account's mail address or phone number and password to the account endpoint and
 * turns the answer into an account profile. The listener must be set before execute runs, because
 * both callbacks call it directly with no null check.
 */
package jp.solveren.android.sdk.ui.account;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.model.entity.account.AccountProfile;
import jp.solveren.android.sdk.model.session.error.ApiError;

/**
 * Creates an account with the service; the outcome reaches the listener on the handler's thread.
 */
public final class AccountCreateTask {

    public interface Listener {
        void onSuccess(AccountProfile profile);

        void onError(ApiError error);
    }

    final Handler handler;
    final String mailAddress;
    final String password;
    Listener listener;

    public AccountCreateTask(Handler handler, String mailAddress, String password) {
        this.handler = handler;
        this.mailAddress = mailAddress;
        this.password = password;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void execute() {
        // Null goes where the broadcast start call passes a session token; the trailing arguments
        // are name-value pairs, here mail_tel and password.
        ApiClient.send(handler, "POST", "/account", null, new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // The profile pairs the typed address and password with the id the service
                // assigned; an answer without account_id makes getString throw JSONException, so
                // onSuccess is not reached.
                listener.onSuccess(new AccountProfile(mailAddress, password, answer.getString("account_id")));
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }
        }, "mail_tel", mailAddress, "password", password);
    }
}
