/*
 * A community as named in a live program: fixed id and name, plus a thumbnail URL that only this
 * package can fill in after construction.
 */
package jp.solveren.android.sdk.core.api.live;

import jp.solveren.android.sdk.model.api.live.LiveCreateTarget;

/**
 * A community that lives are created in, shown by its name. Communities are equal when their ids
 * are.
 */
public final class Community implements LiveCreateTarget {
    private final String id;
    private final String name;
    /**
     * Null until set, since the constructor takes only id and name.
     */
    private String thumbnailUrl;

    public Community(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Package-private so the JSON parsing in this package can add the thumbnail once the community
     * exists.
     */
    void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only, so two communities with different names or thumbnails but one id are
        // equal; the id must not be null.
        return o instanceof Community && ((Community) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
