package jp.solveren.android.sdk.model.api.live;

/**
 * Where a new live is created.
 */
public interface LiveCreateTarget {

    String getId();
}
