package jp.solveren.android.sdk.infrastructure;

import java.net.HttpURLConnection;

/**
 * The process environment that the SDK's requests run in.
 */
public final class Environment {

    private Environment() {
    }

    /**
     * Connections to the broadcast service follow its redirects.
     */
    public static void prepare() {
        // A process-wide default of HttpURLConnection, so it applies to every connection opened
        // afterwards, not only the SDK's.
        HttpURLConnection.setFollowRedirects(true);
    }
}
