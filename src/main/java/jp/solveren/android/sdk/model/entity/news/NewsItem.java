/*
 * Holds one news item's numeric id, title and text, all fixed in the constructor; no checks are
 * made, so a null title or text is kept as given.
 */
package jp.solveren.android.sdk.model.entity.news;

/**
 * A news item of the service.
 */
public final class NewsItem {
    private final int id;
    private final String title;
    private final String text;

    public NewsItem(int id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
