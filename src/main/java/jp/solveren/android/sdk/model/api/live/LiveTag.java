package jp.solveren.android.sdk.model.api.live;

/**
 * A tag of a live.
 */
public final class LiveTag {
    private final String name;

    public LiveTag(String name) {
        // The name is joined unchanged, with commas, into a create request's tags.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
