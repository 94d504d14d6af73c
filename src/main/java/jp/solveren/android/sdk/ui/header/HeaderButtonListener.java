package jp.solveren.android.sdk.ui.header;

/**
 * Hears the header's buttons; true when the click was handled.
 */
public interface HeaderButtonListener {
    boolean onHeaderButtonClicked(int buttonId);
}
