package jp.solveren.android.sdk.ui.walkthrough;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The walkthrough shown before the first live is created.
 */
public final class WalkthroughScreen {

    /**
     * Listens to the walkthrough.
     */
    public interface Listener {
    }

    final Activity activity;
    private final View view;
    Listener listener;

    public WalkthroughScreen(Activity activity) {
        this.activity = activity;
        this.view = new FrameLayout(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Object getView() {
        return view;
    }
}
