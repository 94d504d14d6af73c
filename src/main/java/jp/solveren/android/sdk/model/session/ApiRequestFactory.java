package jp.solveren.android.sdk.model.session;

/**
 * Makes the requests of the SDK's repositories.
 */
public final class ApiRequestFactory {
}
