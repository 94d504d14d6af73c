package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Shows or hides a view with a height animation driven by a Scroller.
 */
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
        // Taps during an animation are ignored.
        if (isAnimating)
            return;
        // 0 is VISIBLE. The scroll runs the height from the measured value down to 0, for example
        // 300 to 0.
        if (view.getVisibility() == 0)
        {
            if (listener != null)
                listener.onClosing();
            int i = view.getMeasuredHeight();
            isAnimating = true;
            scroller.startScroll(0, i, 0, -i);
            view.post(hideRunnable);
            return;
        } else
        {
            if (listener != null)
                listener.onOpening();
            // The view must be visible before it can be measured and expanded.
            view.setVisibility(0);
            view.post(showRunnable);
            return;
        }
    }

    public final void setListener(CollapseStateListener collapsestatelistener)
    {
        listener = collapsestatelistener;
    }

    final View view;
    final View anchorView;
    final ScrollView scrollView;
    final Scroller scroller;
    CollapseStateListener listener;
    boolean isAnimating;
    private final Runnable hideRunnable = new CollapseAnimator(this);
    private final Runnable showRunnable = new ExpandAnimator(this);

    public CollapsibleViewController(Context context, View view1, ScrollView scrollview, View view2)
    {
        view = view1;
        scrollView = scrollview;
        anchorView = view2;
        scroller = new Scroller(context, new DecelerateInterpolator());
    }
}
