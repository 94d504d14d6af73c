package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field of the live-create screen that can give up its focus.
 */
public final class SdkLiveCreateEditText extends EditText {

    public SdkLiveCreateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turning it off also clears the focus.
     */
    public void setFocusableAndInTouchMode(boolean focusable) {
        // Both flags change together, so key and touch focus agree.
        setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        // Focus is cleared only when turning off. Turning on does not request focus.
        if (!focusable) {
            clearFocus();
        }
    }
}
