package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A toggle that shares the live to an SNS.
 */
public final class SdkLiveSnsToggleButton extends ToggleButton {

    public SdkLiveSnsToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The toggled state is just the checked state.
     */
    public boolean isToggled() {
        return isChecked();
    }
}
