package jp.solveren.android.sdk.domain.api;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.base.live.LiveContext;
import jp.solveren.android.sdk.model.session.error.ApiError;

/**
 * Calls the broadcast service for a live context; T is the type of its answers.
 * The service answers every call with a JSON object: {"status":"OK", ...} or
 * {"status":"NG","code":...,"message":...}, the message being the one shown to the user.
 */
public class ApiClient<T> {
    /**
     * The broadcast service's base address.
     */
    public static final String BASE_URL = "https://live.service.example";

    /**
     * Hears the outcome of a call on the thread of the handler it was sent with.
     */
    public interface Callback {
        void onAnswer(JSONObject answer) throws JSONException;

        void onError(ApiError error);
    }

    final LiveContext context;

    public ApiClient(LiveContext context) {
        this.context = context;
    }

    /**
     * Calls the service with the context's session token.
     */
    public final void call(Handler handler, String method, String path, Callback callback, String... params) {
        // The token is read at each call, so it follows the credentials at that moment.
        send(handler, method, path, context.getState().getCredentials().getSessionToken(), callback, params);
    }

    /**
     * Sends the call on a worker thread. The parameters are name and value pairs (a null value is
     * left out) and go in the query, with the session token as "token" when there is one.
     */
    public static void send(final Handler handler, final String method, final String path, String token,
            final Callback callback, String... params) {
        final StringBuilder query = new StringBuilder();
        try {
            // Parameters come in pairs, and an odd count throws ArrayIndexOutOfBoundsException.
            // Names go in as they are and only values are encoded. For example,
            // ("a","1","b",null,"c","x y") with token "t" gives "?a=1&c=x+y&token=t".
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    query.append(query.length() == 0 ? '?' : '&').append(params[i]).append('=')
                            .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
            }
            if (token != null) {
                query.append(query.length() == 0 ? '?' : '&').append("token=").append(URLEncoder.encode(token, "UTF-8"));
            }
        } catch (IOException e) {
            // Only an unsupported encoding lands here, and UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        // Each call starts its own thread, so answers may arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                ApiError error;
                try {
                    answer = new JSONObject(request(method, BASE_URL + path + query));
                    // A non-OK answer becomes an ApiError with the service's code and message,
                    // each empty where missing.
                    error = "OK".equals(answer.optString("status"))
                            ? null : new ApiError(answer.optString("code"), answer.optString("message"));
                } catch (IOException | JSONException e) {
                    // Network failures and unparsable bodies both report CONNECTION, with the
                    // exception's text as the message.
                    error = new ApiError(ApiError.CONNECTION, e.toString());
                }
                final JSONObject result = answer;
                final ApiError failure = error;
                // The callback runs on the handler's thread, never on the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(failure);
                            return;
                        }
                        // If onAnswer throws JSONException, onError follows, after whatever
                        // onAnswer already did.
                        try {
                            callback.onAnswer(result);
                        } catch (JSONException e) {
                            callback.onError(new ApiError(ApiError.CONNECTION, e.toString()));
                        }
                    }
                });
            }
        }).start();
    }

    private static String request(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Ten seconds each to connect and to read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Error statuses still give their body, so an NG answer sent with a 4xx or 5xx status
            // reaches the status check. With no body, the empty text fails to parse and reports
            // CONNECTION.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
