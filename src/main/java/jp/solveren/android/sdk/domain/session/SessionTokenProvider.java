package jp.solveren.android.sdk.domain.session;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * Gives a request the session's token; T is the type of the request's answer.
 */
public class SessionTokenProvider<T> {
    final SdkSession session;

    public SessionTokenProvider(SdkSession session) {
        this.session = session;
    }

    /**
     * The token that the service issued at the session's login; null before it.
     */
    public String getToken() {
        // Read through the session on every call, so a token set after construction is seen; the
        // provider keeps no copy.
        return session.getState().getCredentials().getSessionToken();
    }
}
