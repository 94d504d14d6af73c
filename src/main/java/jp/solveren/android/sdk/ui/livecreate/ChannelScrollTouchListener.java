/*
 * Lets the description ScrollView keep a drag that any enclosing ScrollView would otherwise
 * intercept, blocking interception on touch down and releasing it on up or cancel.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

final class ChannelScrollTouchListener
    implements android.view.View.OnTouchListener
{

    final ChannelSelectView owner;

    ChannelScrollTouchListener(ChannelSelectView owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // On ACTION_DOWN every ScrollView ancestor stops intercepting touches.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            View child = view;
            // Starts at the view's parent, so only ancestors are blocked, and stops at the first
            // parent that is not a View, the window root.
            for (; child.getParent() != null && (child.getParent() instanceof View); child = (View)child.getParent())
                if (child.getParent() instanceof ScrollView)
                    child.getParent().requestDisallowInterceptTouchEvent(true);

        } else
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            View child = view;
            for (; child.getParent() != null && (child.getParent() instanceof View); child = (View)child.getParent())
                if (child.getParent() instanceof ScrollView)
                    child.getParent().requestDisallowInterceptTouchEvent(false);

        }
        // False leaves the event unconsumed, so the ScrollView's own scrolling still runs.
        return false;
    }
}
