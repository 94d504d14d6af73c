package jp.solveren.android.sdk.ui.login;

/**
 * The login container's listener on the news screen.
 */
final class NewsViewListener {
    final LoginContainerView container;

    NewsViewListener(LoginContainerView container) {
        this.container = container;
    }
}
