package jp.solveren.android.sdk.ui;

import android.view.View;

/**
 * A click listener that acts only when its guard allows the click. The clicked view is not used,
 * so it may be null.
 */
public abstract class GuardedClickListener implements View.OnClickListener {

    public interface Guard {
        boolean isClickAllowed();
    }

    private final Guard guard;

    protected GuardedClickListener(Guard guard) {
        this.guard = guard;
    }

    @Override
    public final void onClick(View view) {
        // The guard is asked on every click; a refused click does nothing and is not replayed.
        if (guard.isClickAllowed()) {
            onGuardedClick();
        }
    }

    protected abstract void onGuardedClick();
}
