/*
 * Runs one collapse frame per post: it sets the view's height to the scroller's current value and
 * reposts itself until the scroll ends, then hides the view and reports that it has closed.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;
import android.view.ViewGroup;

final class CollapseAnimator
    implements Runnable
{

    final CollapsibleViewController owner;

    CollapseAnimator(CollapsibleViewController owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {

        if (owner.scroller.computeScrollOffset())
        {
            owner.view.getLayoutParams().height = owner.scroller.getCurrY();
            owner.view.requestLayout();
            owner.view.post(this);
            return;
        }
        // Back to WRAP_CONTENT, so a later expand measures the real height.
        owner.view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        owner.view.requestLayout();
        owner.view.setVisibility(View.GONE);
        if (owner.listener != null)
            owner.listener.onClosed();
        // Cleared last, so a toggle called from inside onClosed is still ignored.
        owner.isAnimating = false;
    }
}
