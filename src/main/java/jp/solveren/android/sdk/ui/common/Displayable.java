package jp.solveren.android.sdk.ui.common;

/**
 * A screen that tells whether it is ready for the user, that is, whether its controls may act.
 */
public interface Displayable {
    /**
     * False means the screen's controls should not act yet.
     */
    boolean isReadyForDisplay();
}
