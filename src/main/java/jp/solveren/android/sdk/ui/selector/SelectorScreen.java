/*
 * Builds an empty FrameLayout for the caller to place. The activity is used only to create that
 * layout. The session and handler are not kept, and setListener stores nothing.
 */
package jp.solveren.android.sdk.ui.selector;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.model.session.SdkSession;

/**
 * The selector screen of the live-create container.
 */
public final class SelectorScreen {

    /**
     * Listens to the screen.
     */
    public interface Listener {
    }

    private final View view;

    public SelectorScreen(Activity activity, SdkSession session, Handler handler) {
        // The layout starts with no children, so it shows nothing until something else adds views
        // to it.
        view = new FrameLayout(activity);
    }

    public void setListener(Listener listener) {
    }

    /**
     * The view is returned as Object, so callers must cast it to View before attaching it.
     */
    public Object getView() {
        return view;
    }
}
