package jp.solveren.android.sdk.ui.header;

/**
 * Hears the header's publish button.
 */
public interface PublishButtonListener {
    void onPublishButtonClicked();
}
