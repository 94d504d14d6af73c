/*
 * Collapses and expands a view by animating its layout height with a decelerating Scroller. toggle
 * picks the direction from the view's visibility, tells the listener, and posts a runnable that
 * drives the frames; the collapse runnable clears isAnimating when it finishes. While isAnimating
 * is true, toggle does nothing.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

public final class CollapsibleViewController
{
    public static interface CollapseStateListener
    {

        public abstract void onOpening();

        public abstract void onClosing();

        public abstract void onClosed();
    }


    public final void toggle()
    {
        // Ignores taps during a collapse, so the scroller is never restarted mid-run.
        if (isAnimating)
            return;
        // The scroll runs the height from the measured value down to 0, for example 300 to 0.
        if (view.getVisibility() == View.VISIBLE)
        {
            if (listener != null)
                listener.onClosing();
            int height = view.getMeasuredHeight();
            isAnimating = true;
            scroller.startScroll(0, height, 0, -height);
            view.post(hideRunnable);
            return;
        } else
        {
            if (listener != null)
                listener.onOpening();
            // Visibility is restored first, because a finished collapse leaves the view GONE with
            // WRAP_CONTENT height.
            view.setVisibility(View.VISIBLE);
            view.post(showRunnable);
            return;
        }
    }

    public final void setListener(CollapseStateListener listener)
    {
        this.listener = listener;
    }

    final View view;
    final View anchorView;
    final ScrollView scrollView;
    final Scroller scroller;
    /**
     * May be null; the callbacks are then skipped.
     */
    CollapseStateListener listener;
    boolean isAnimating;
    private final Runnable hideRunnable = new CollapseAnimator(this);
    private final Runnable showRunnable = new ExpandAnimator(this);

    public CollapsibleViewController(Context context, View view, ScrollView scrollView, View anchorView)
    {
        this.view = view;
        this.scrollView = scrollView;
        this.anchorView = anchorView;
        scroller = new Scroller(context, new DecelerateInterpolator());
    }
}
