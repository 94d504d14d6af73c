package jp.solveren.android.sdk.ui.login;

/**
 * The login container's listener on the news screen.
 */
final class NewsViewListener {
    NewsViewListener(LoginContainerView container) {
    }
}
