package jp.solveren.android.sdk.ui.navigation;

/**
 * Hears the back key; true when it was handled.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
