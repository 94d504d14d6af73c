/*
 * Runs two requests in a fixed order. First a GET to /communities turns each entry into a
 * Community handed to the listener; only after that succeeds is a GET to /live/status sent. A
 * status answer with a program reports a resumable live, and one without reports that nothing is
 * broadcasting. An error at either step goes to onError and ends the chain, so the status is not
 * requested when loading the communities fails.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.core.api.live.Community;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Loads the user's communities, then whether the user has a live that is still running and can be
 * resumed.
 */
final class LiveStatusTask {

    interface Listener {
        void onNotBroadcasting();

        void onError(SdkError error);

        void onResumableLiveFound(LiveProgram program);

        void onCommunitiesLoaded(List<Community> communities);
    }

    final Handler handler;
    final SessionTokenProvider tokenProvider;
    /**
     * Read when answers arrive, so set it before execute. A fully successful run calls
     * onCommunitiesLoaded and then exactly one of the two status methods; a status error can also
     * follow a communities success.
     */
    Listener listener;

    LiveStatusTask(Context context, SdkSession session, Handler handler, SessionTokenProvider tokenProvider) {
        this.handler = handler;
        this.tokenProvider = tokenProvider;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void execute() {
        ApiClient.send(handler, "GET", "/communities", tokenProvider.getToken(), new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                JSONArray communities = answer.getJSONArray("communities");
                List<Community> list = new ArrayList<Community>();
                for (int i = 0; i < communities.length(); i++) {
                    JSONObject community = communities.getJSONObject(i);
                    list.add(new Community(community.getString("id"), community.getString("name")));
                }
                listener.onCommunitiesLoaded(list);
                loadStatus();
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }
        });
    }

    private void loadStatus() {
        ApiClient.send(handler, "GET", "/live/status", tokenProvider.getToken(), new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // Whether the program key is present decides the case. If the key is present but
                // its value is not an object, getJSONObject throws JSONException.
                if (answer.has("program")) {
                    listener.onResumableLiveFound(LiveProgram.from(answer.getJSONObject("program")));
                } else {
                    listener.onNotBroadcasting();
                }
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }
        });
    }
}
