/*
 * Implements the live program repository; the constructor accepts a request factory and a session
 * but keeps neither, so an instance holds no state.
 */
package jp.solveren.android.sdk.model.api.repository.live;

import jp.solveren.android.sdk.model.session.ApiRequestFactory;
import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * Reads live programs from the broadcast service.
 */
public final class DefaultLiveProgramRepository implements LiveProgramRepository {
    public DefaultLiveProgramRepository(ApiRequestFactory requestFactory, SdkSession session) {
    }
}
