package jp.solveren.android.sdk.domain.api;

import jp.solveren.android.sdk.base.live.LiveContext;

/**
 * Calls the broadcast service for a live context; T is the type of its answers.
 */
public class ApiClient<T> {
    /**
     * The broadcast service's base address.
     */
    public static final String BASE_URL = "https://live.service.example";

    final LiveContext context;

    public ApiClient(LiveContext context) {
        this.context = context;
    }
}
