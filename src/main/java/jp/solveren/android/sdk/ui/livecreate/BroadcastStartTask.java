/*
 * Posts a start request for one program to the broadcast start endpoint with the session token and
 * the program's id, and hands the outcome to a callback through the given handler. The two package
 * constructors select the case: a community live sends the id it is given and carries no channel
 * program, while a channel program sends its own id and is passed through to onStarted. The
 * answer's program object is parsed into a LiveProgramInfo, and a LiveStreamInfo is made with no
 * arguments.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.api.live.LiveProgramInfo;
import jp.solveren.android.sdk.model.api.live.LiveStreamInfo;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Starts the broadcast of a community live by its id, or of a channel program; the service answers
 * the program that is on air.
 */
final class BroadcastStartTask {

    interface Callback {
        void onStarted(ChannelProgram channelProgram, LiveProgramInfo programInfo, LiveStreamInfo streamInfo);

        void onFailure(SdkError error);
    }

    final String liveId;
    final ChannelProgram channelProgram;
    final Handler handler;
    final SessionTokenProvider tokenProvider;
    final Callback callback;

    BroadcastStartTask(SdkSession session, String liveId, Handler handler, SessionTokenProvider tokenProvider,
            CommunityBroadcastCallback callback) {
        // channelProgram stays null here, so onStarted receives null for a community live.
        this(liveId, null, handler, tokenProvider, callback);
    }

    BroadcastStartTask(SdkSession session, ChannelProgram channelProgram, Handler handler,
            SessionTokenProvider tokenProvider, ChannelBroadcastCallback callback) {
        // A null channel program throws here, before any request is made.
        this(channelProgram.getId(), channelProgram, handler, tokenProvider, callback);
    }

    private BroadcastStartTask(String liveId, ChannelProgram channelProgram, Handler handler,
            SessionTokenProvider tokenProvider, Callback callback) {
        this.liveId = liveId;
        this.channelProgram = channelProgram;
        this.handler = handler;
        this.tokenProvider = tokenProvider;
        this.callback = callback;
    }

    void execute() {
        // The token is read when execute runs, not when the task is built.
        ApiClient.send(handler, "POST", "/broadcast/start", tokenProvider.getToken(), new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // An answer without a program object makes getJSONObject throw JSONException, so
                // onStarted is not reached.
                callback.onStarted(channelProgram, new LiveProgramInfo(LiveProgram.from(answer.getJSONObject("program"))),
                        new LiveStreamInfo());
            }

            @Override
            public void onError(ApiError error) {
                callback.onFailure(error);
            }
        }, "id", liveId);
    }
}
