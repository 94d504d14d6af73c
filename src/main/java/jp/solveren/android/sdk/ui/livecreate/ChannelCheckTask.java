/*
 * Asks the service whether a channel program can be broadcast, by sending a GET to /channel/check
 * with the session token and the first given id, then reports the outcome through its callback.
 * Any answer counts as success, and its body is never read.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Checks that the channel program of the given id can be broadcast.
 */
final class ChannelCheckTask {

    interface Callback {
        void onSuccess();

        void onFailure(SdkError error);
    }

    final Handler handler;
    final SessionTokenProvider tokenProvider;
    Callback callback;

    ChannelCheckTask(SdkSession session, Handler handler, SessionTokenProvider tokenProvider) {
        this.handler = handler;
        this.tokenProvider = tokenProvider;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only ids[0] is sent, so at least one id is required; an empty call throws before any request
     * is made. The callback is read when the answer arrives, so setCallback must come first.
     */
    void execute(String... ids) {
        ApiClient.send(handler, "GET", "/channel/check", tokenProvider.getToken(), new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                callback.onSuccess();
            }

            @Override
            public void onError(ApiError error) {
                callback.onFailure(error);
            }
        }, "id", ids[0]);
    }
}
