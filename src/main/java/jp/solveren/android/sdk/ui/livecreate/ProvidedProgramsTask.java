/*
 * Fetches the user's provided channel programs with a GET to /channel/programs and hands them to
 * its listener as LiveProgram objects, or passes the API error on. Each entry supplies only its
 * id, title and description; the remaining program fields are filled with null, false and empty
 * lists. The listener is read when the answer arrives, so setListener must come before execute.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.core.api.live.PermittedAudience;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;

/**
 * Loads the channel programs provided to the user.
 */
final class ProvidedProgramsTask {

    interface Listener {
        void onProgramsLoaded(List<LiveProgram> programs);

        void onError(SdkError error);
    }

    final Handler handler;
    final SessionTokenProvider tokenProvider;
    Listener listener;

    ProvidedProgramsTask(SdkSession session, Handler handler, SessionTokenProvider tokenProvider) {
        this.handler = handler;
        this.tokenProvider = tokenProvider;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void execute() {
        ApiClient.send(handler, "GET", "/channel/programs", tokenProvider.getToken(), new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                JSONArray programs = answer.getJSONArray("programs");
                List<LiveProgram> list = new ArrayList<LiveProgram>();
                for (int i = 0; i < programs.length(); i++) {
                    JSONObject program = programs.getJSONObject(i);
                    // An entry without id, title or description makes getString throw
                    // JSONException, so onProgramsLoaded is not called for the whole answer. An
                    // empty programs array gives an empty list.
                    list.add(new LiveProgram(program.getString("id"), program.getString("title"),
                            program.getString("description"), null, false, Collections.<PermittedAudience>emptyList(),
                            Collections.<String>emptyList()));
                }
                listener.onProgramsLoaded(list);
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }
        });
    }
}
