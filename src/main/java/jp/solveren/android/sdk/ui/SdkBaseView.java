package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.EnumSet;

/**
 * A screen of the SDK with the header buttons it enables.
 */
public class SdkBaseView extends FrameLayout {

    public enum HeaderButton {
        HOME_AS_UP, CREATE_PUBLISH, RESUME_PUBLISH
    }

    /**
     * Starts empty: a screen has no header buttons until it enables them.
     */
    private final EnumSet<HeaderButton> enabledButtons = EnumSet.noneOf(HeaderButton.class);

    public SdkBaseView(Activity activity) {
        super(activity);
    }

    /**
     * Enabling an enabled button, or disabling a disabled one, changes nothing.
     */
    public final void setHeaderButtonEnabled(HeaderButton button) {
        enabledButtons.add(button);
    }

    public final void setHeaderButtonDisabled(HeaderButton button) {
        enabledButtons.remove(button);
    }

    public final boolean isHeaderButtonEnabled(HeaderButton button) {
        return enabledButtons.contains(button);
    }

    /**
     * The screen's entrance begins. The container that shows the screen calls this and then
     * onAnimationEnd, since the screens enter without an animation of their own.
     */
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }
}
