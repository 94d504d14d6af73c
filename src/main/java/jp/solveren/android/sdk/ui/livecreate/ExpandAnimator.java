package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runs each frame of the expansion, setting the height from the scroller until it ends. The first
 * frame measures the full height and starts from 0.
 */
final class ExpandAnimator implements Runnable {
    final CollapsibleViewController owner;

    ExpandAnimator(CollapsibleViewController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // isAnimating marks the first frame. Only then is the full height measured and the scroll
        // started from 0.
        if (!owner.isAnimating) {
            owner.isAnimating = true;
            // The width is capped at the scroll view's and the height is unbounded, so the
            // measured height is the full content height.
            owner.view.measure(View.MeasureSpec.makeMeasureSpec(owner.scrollView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = owner.view.getMeasuredHeight();
            owner.view.getLayoutParams().height = 0;
            owner.scroller.startScroll(0, 0, 0, height);
        }
        if (owner.scroller.computeScrollOffset()) {
            owner.view.getLayoutParams().height = owner.scroller.getCurrY();
            owner.view.requestLayout();
            // Posting itself repeats this step on each frame until the scroller finishes.
            owner.view.post(this);
            return;
        }
        // At the end the height goes back to WRAP_CONTENT, so later content changes resize the
        // view.
        owner.view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        owner.view.requestLayout();
        owner.isAnimating = false;
    }
}
