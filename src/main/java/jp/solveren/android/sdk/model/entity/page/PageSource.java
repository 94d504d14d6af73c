package jp.solveren.android.sdk.model.entity.page;

/**
 * The screen that a request starts from.
 */
public final class PageSource {

    public enum Type {
        LOGIN_VIEW
    }

    private final Type type;

    public PageSource(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
