package jp.solveren.android.sdk.ui;

import android.view.View;

/**
 * What an SdkDialog shows.
 */
public interface DialogContent {

    /**
     * The dialog sets this view as its content when it creates its window.
     */
    View getView();

    /**
     * The dialog that shows this content, so that the content can close it.
     */
    void setDialog(SdkDialog dialog);
}
