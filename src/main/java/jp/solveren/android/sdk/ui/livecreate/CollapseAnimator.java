package jp.solveren.android.sdk.ui.livecreate;

/**
 * Runs each frame of the collapse, setting the height from the scroller until it ends.
 */
final class CollapseAnimator
    implements Runnable
{

    final CollapsibleViewController owner;

    CollapseAnimator(CollapsibleViewController collapsibleviewcontroller)
    {
        owner = collapsibleviewcontroller;
    }

    @Override
    public final void run()
    {

        if (owner.scroller.computeScrollOffset())
        {
            owner.view.getLayoutParams().height = owner.scroller.getCurrY();
            owner.view.requestLayout();
            // Posts itself again to draw the next frame.
            owner.view.post(this);
            return;
        }
        // -2 is WRAP_CONTENT, so a later expand measures the real height; 8 is GONE.
        owner.view.getLayoutParams().height = -2;
        owner.view.requestLayout();
        owner.view.setVisibility(8);
        if (owner.listener != null)
            owner.listener.onClosed();
        owner.isAnimating = false;
    }
}
