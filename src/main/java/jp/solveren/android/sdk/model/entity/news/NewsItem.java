package jp.solveren.android.sdk.model.entity.news;

/**
 * A news item of the service.
 */
public final class NewsItem {
    private final int id;

    public NewsItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
