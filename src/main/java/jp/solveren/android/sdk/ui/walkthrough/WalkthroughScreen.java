/*
 * Inflates the walkthrough layout and wires its start button to this object. A click is passed on
 * as onConfirmed to whichever listener is set at that moment. Callers take the inflated view from
 * getView and attach it themselves.
 */
package jp.solveren.android.sdk.ui.walkthrough;

import android.app.Activity;
import android.view.View;

import jp.solveren.android.sdk.R;

/**
 * The walkthrough shown before the first live is created; its button confirms it.
 */
public final class WalkthroughScreen implements View.OnClickListener {

    /**
     * Listens to the walkthrough.
     */
    public interface Listener {
        void onConfirmed();
    }

    private final View view;
    Listener listener;

    public WalkthroughScreen(Activity activity) {
        // Inflating with a null parent leaves the view unattached. The layout_ attributes on the
        // root element only take effect once a parent supplies LayoutParams.
        view = View.inflate(activity, R.layout.niconico_sdk_prefix_walkthroughview, null);
        view.findViewById(R.id.niconico_sdk_prefix_walkthroughview_start_button).setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Object getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before setListener is ignored rather than failing.
        if (listener != null) {
            listener.onConfirmed();
        }
    }
}
