package jp.solveren.android.sdk.model.api.live.create;

/**
 * An option of a live to create, known by its key.
 */
public final class LiveCreateOption {
    private final String key;

    public LiveCreateOption(String key) {
        // The key is joined unchanged, with commas, into a create request's options.
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
