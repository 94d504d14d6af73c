/*
 * Creates a live by sending a POST to /live/create with the session token and the request's
 * parameters. It hands the program_id from the answer to its callback, or passes the API error on
 * failure. The callback is read only when the answer arrives, so setCallback must be called before
 * execute.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.api.live.create.LiveCreateRequest;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Creates a live from a request; the service answers the new program's id.
 */
final class LiveCreateTask {

    interface Callback {
        void onCreated(String liveId);

        void onFailure(SdkError error);
    }

    final Handler handler;
    final SessionTokenProvider tokenProvider;
    final LiveCreateRequest request;
    Callback callback;

    LiveCreateTask(SdkSession session, Handler handler, SessionTokenProvider tokenProvider, LiveCreateRequest request) {
        this.handler = handler;
        this.tokenProvider = tokenProvider;
        this.request = request;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    void execute() {
        ApiClient.send(handler, "POST", "/live/create", tokenProvider.getToken(), new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // An answer without program_id makes getString throw JSONException here, and
                // onCreated is not called.
                callback.onCreated(answer.getString("program_id"));
            }

            @Override
            public void onError(ApiError error) {
                callback.onFailure(error);
            }
        }, request.toParams());
    }
}
