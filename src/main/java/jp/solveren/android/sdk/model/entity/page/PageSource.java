package jp.solveren.android.sdk.model.entity.page;

/**
 * The screen that a request starts from.
 */
public final class PageSource {

    public enum Type {
        /**
         * The only screen a request can name as its start.
         */
        LOGIN_VIEW
    }

    public PageSource(Type type) {
    }
}
