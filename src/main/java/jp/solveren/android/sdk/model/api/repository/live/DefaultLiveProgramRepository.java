package jp.solveren.android.sdk.model.api.repository.live;

import jp.solveren.android.sdk.model.session.ApiRequestFactory;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * Reads live programs from the broadcast service.
 */
public final class DefaultLiveProgramRepository implements LiveProgramRepository {
    final ApiRequestFactory requestFactory;
    final SdkSession session;

    public DefaultLiveProgramRepository(ApiRequestFactory requestFactory, SdkSession session) {
        this.requestFactory = requestFactory;
        this.session = session;
    }
}
