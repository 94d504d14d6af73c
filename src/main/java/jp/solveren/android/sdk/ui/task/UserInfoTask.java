/*
 * Fetches the signed-in user's profile with one GET to /user, authorised by the session token. It
 * writes the answer into the AccountInfo that the session already holds, then reports to the
 * listener. setListener must come before execute, because both callbacks read the listener field
 * directly. The account object is updated in place, so anything else holding the same session sees
 * the new values.
 */
package jp.solveren.android.sdk.ui.task;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.api.account.AccountInfo;
import jp.solveren.android.sdk.model.api.account.MemberType;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Loads the user's information into the session's account.
 */
public final class UserInfoTask {

    public interface Listener {
        void onUserInfoLoaded(AccountInfo user);

        void onError(SdkError error);
    }

    final SdkSession session;
    final Handler handler;
    final SessionTokenProvider tokenProvider;
    Listener listener;

    public UserInfoTask(SdkSession session, Handler handler, SessionTokenProvider tokenProvider) {
        this.session = session;
        this.handler = handler;
        this.tokenProvider = tokenProvider;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void execute() {
        // The token is read from tokenProvider when execute runs, not when the task is built, so a
        // token refreshed in between is the one that gets sent.
        ApiClient.send(handler, "GET", "/user", tokenProvider.getToken(), new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                AccountInfo account = session.getUserState().getAccount();
                // getString and getBoolean throw JSONException if a key is missing. In that case
                // the account is left untouched and onUserInfoLoaded is not reached. premium true
                // maps to PREMIUM; anything else maps to REGULAR.
                account.set(answer.getString("user_id"), answer.getString("nickname"), answer.getString("thumbnail_url"),
                        answer.getString("thumbnail_small_url"),
                        answer.getBoolean("premium") ? MemberType.PREMIUM : MemberType.REGULAR);
                // The listener is called without a null check, so a task executed with no listener
                // throws here.
                listener.onUserInfoLoaded(account);
            }

            @Override
            public void onError(ApiError error) {
                // The ApiError is handed over as an SdkError, the type the Listener declares.
                listener.onError(error);
            }
        });
    }
}
