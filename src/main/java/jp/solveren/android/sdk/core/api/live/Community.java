package jp.solveren.android.sdk.core.api.live;

import jp.solveren.android.sdk.model.api.live.LiveCreateTarget;

/**
 * A community that lives are created in. Communities are equal when their ids are.
 */
public final class Community implements LiveCreateTarget {
    private final String id;

    public Community(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Community && ((Community) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
