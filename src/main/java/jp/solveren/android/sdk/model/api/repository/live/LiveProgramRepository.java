package jp.solveren.android.sdk.model.api.repository.live;

/**
 * Where live programs are read from.
 */
public interface LiveProgramRepository {
}
