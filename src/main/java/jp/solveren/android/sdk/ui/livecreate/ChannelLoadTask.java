/*
 * Fetches the user's channel programs with a GET to /channel/programs, using a token from the
 * container's session. It builds a ChannelProgram for each entry, hides the live-create view's
 * loading indicator and hands the list, with the session's account, to the owning listener. On an
 * API error it also hides loading and shows an error dialog in the container's context.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.session.SessionTokenProvider;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogs;

/**
 * Loads the channel programs provided to the user and hands them with the account to the channel
 * view; a failure shows the error over the live-create view.
 */
final class ChannelLoadTask {
    final LiveCreateViewListener owner;

    ChannelLoadTask(LiveCreateViewListener owner) {
        this.owner = owner;
    }

    void execute() {
        final LiveCreateContainerView container = owner.view;
        ApiClient.send(container.handler, "GET", "/channel/programs",
                new SessionTokenProvider(container.session).getToken(), new ApiClient.Callback() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                // A missing programs array, or a missing field in any entry, makes a getter throw
                // JSONException before hideLoading. The listener is then not called for this
                // answer.
                JSONArray programs = answer.getJSONArray("programs");
                List<ChannelProgram> list = new ArrayList<ChannelProgram>();
                for (int i = 0; i < programs.length(); i++) {
                    JSONObject program = programs.getJSONObject(i);
                    list.add(new ChannelProgram(program.getString("id"), program.getString("title"),
                            program.getString("description"), time(program.getLong("start_time")),
                            time(program.getLong("end_time"))));
                }
                ((LiveCreateView) container.contentView.getView()).hideLoading();
                owner.onChannelsLoaded(list, container.session.getUserState().getAccount());
            }

            @Override
            public void onError(ApiError error) {
                ((LiveCreateView) container.contentView.getView()).hideLoading();
                ErrorDialogs.create(container.getContext(), container.session, error).show();
            }
        });
    }

    /**
     * Turns the epoch milliseconds of start_time or end_time into a Calendar in the default time
     * zone and locale.
     */
    private static Calendar time(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
